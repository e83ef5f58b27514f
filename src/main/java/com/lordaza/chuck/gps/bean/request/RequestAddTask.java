/*
 * Request body for creating a task: every field, including volume and createDate, is a string.
 * There are only setters, so the values are read from the fields themselves, never through
 * accessors. Fields the caller leaves unset stay null.
 */
package com.lordaza.chuck.gps.bean.request;

public class RequestAddTask {
    private String id;
    private String userId;
    private String key;
    /**
     * The status is a string code, not a number, so callers pass it as text.
     */
    private String taskStatus;
    private String plateLicense;
    private String material;
    private String originId;
    private String destinationId;
    private String volume;
    private String unit;
    private String createDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setPlateLicense(String plateLicense) {
        this.plateLicense = plateLicense;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
