/*
 * Holds a user centre reply: MESSAGE and CODE strings plus a nested RESULTEntity with the user's
 * login name, name, phone and two task fields. The outer class and the nested one both expose
 * plain getters and setters, and RESULT stays null until setRESULT is called.
 */
package com.lordaza.chuck.gps.bean.response;

public class ResponseUserCenterInfo {

    private RESULTEntity RESULT;
    private String MESSAGE;
    private String CODE;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public RESULTEntity getRESULT() {
        return RESULT;
    }

    public void setRESULT(RESULTEntity RESULT) {
        this.RESULT = RESULT;
    }

    /**
     * Static nested class, so instances can be created without an outer ResponseUserCenterInfo.
     * underwayTask and finishedTask are kept as strings exactly as they were set.
     */
    public static class RESULTEntity {

        private String loginName;
        private String name;
        private String phone;
        private String underwayTask;
        private String finishedTask;

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUnderwayTask() {
            return underwayTask;
        }

        public void setUnderwayTask(String underwayTask) {
            this.underwayTask = underwayTask;
        }

        public String getFinishedTask() {
            return finishedTask;
        }

        public void setFinishedTask(String finishedTask) {
            this.finishedTask = finishedTask;
        }
    }
}
