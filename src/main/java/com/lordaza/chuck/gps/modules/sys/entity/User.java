/*
 * Signed-in user entity. Login name, password and id have setters, while name, mobile, photo and
 * workStatus have only getters, so those four stay null unless set by reflection, for example
 * during deserialization.
 */
package com.lordaza.chuck.gps.modules.sys.entity;

import com.lordaza.chuck.gps.modules.base.entity.AbstractBaseEntity;

/**
 * 登录用户
 */
public class User extends AbstractBaseEntity {
    private String loginName;
    private String password;
    private String name;
    private String mobile;
    private String photo;
    private String workStatus;  //0 上班 1 下班

    public User() {
    }

    /**
     * Sets only id; login name and password are set afterwards.
     */
    public User(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public String getWorkStatus() {
        return workStatus;
    }
}
