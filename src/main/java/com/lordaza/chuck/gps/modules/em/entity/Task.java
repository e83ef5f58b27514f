/*
 * Transport task entity with the shared id from AbstractBaseEntity, plus user, status, material,
 * volume, unit, plate and start date as strings with getters and setters. Because the base class
 * is Serializable, a Task can be stored as text through ByteArrayUtils.
 */
package com.lordaza.chuck.gps.modules.em.entity;

import com.lordaza.chuck.gps.modules.base.entity.AbstractBaseEntity;

/**
 * 运输任务
 */
public class Task extends AbstractBaseEntity {
    private String userId;
    private String taskStatus;  //2 执行中 4 完成 5 删除
    private String material;    //材料编码
    /**
     * Volume and unit are separate strings, so a display must join them, as TransportView does for
     * its own rows.
     */
    private String volume;      //方量
    private String unit;
    private String plateLicense;
    private String startDate;

    public Task() {
    }

    /**
     * Sets only id; all other fields stay null until they are set.
     */
    public Task(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPlateLicense() {
        return plateLicense;
    }

    public void setPlateLicense(String plateLicense) {
        this.plateLicense = plateLicense;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
