/*
 * Reply to user registration; RESULT carries the login name and password as returned, both strings
 * read through getters.
 */
package com.lordaza.chuck.gps.bean.response;

public class ResponseUserAdd {

    private String MESSAGE;
    private String CODE;
    private UserAdd RESULT;

    public String getMESSAGE() {
        return MESSAGE;
    }

    public String getCODE() {
        return CODE;
    }

    public UserAdd getRESULT() {
        return RESULT;
    }

    public static class UserAdd {
        private String loginName;
        private String password;

        public String getLoginName() {
            return loginName;
        }

        public String getPassword() {
            return password;
        }
    }
}
