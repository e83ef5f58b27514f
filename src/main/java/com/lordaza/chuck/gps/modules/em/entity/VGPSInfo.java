/*
 * Track point entity: a task id, latitude and longitude as strings, an alignType flag, and create
 * and update dates.
 */
package com.lordaza.chuck.gps.modules.em.entity;

import com.lordaza.chuck.gps.modules.base.entity.AbstractBaseEntity;

/**
 * 轨迹点
 */
public class VGPSInfo extends AbstractBaseEntity {
    private String taskId;
    private String latitude;
    private String lontitude;
    /**
     * An int field defaults to 0, so a point built by either constructor is not marked 2 until
     * setAlignType(2) is called.
     */
    private int alignType;      //2: 已是百度坐标（BD-09）
    private String createDate;
    private String updateDate;

    public VGPSInfo() {
    }

    /**
     * Arguments are latitude then longitude, the reverse of CoordinateConversion, which takes
     * longitude first. taskId stays null until set.
     */
    public VGPSInfo(String latitude, String lontitude, String createDate) {
        this.latitude = latitude;
        this.lontitude = lontitude;
        this.createDate = createDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLontitude() {
        return lontitude;
    }

    public void setLontitude(String lontitude) {
        this.lontitude = lontitude;
    }

    public int getAlignType() {
        return alignType;
    }

    public void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
