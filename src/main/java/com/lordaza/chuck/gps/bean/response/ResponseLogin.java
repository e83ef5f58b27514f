/*
 * Holds a login reply: the MESSAGE and CODE strings plus a User object in RESULT. Each getter
 * returns the stored field and each setter replaces it.
 */
package com.lordaza.chuck.gps.bean.response;

import com.lordaza.chuck.gps.modules.sys.entity.User;

public class ResponseLogin {

    /**
     * The User returned for the login; it stays null until setRESULT is called.
     */
    private User RESULT;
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

    public User getRESULT() {
        return RESULT;
    }

    public void setRESULT(User RESULT) {
        this.RESULT = RESULT;
    }

}
