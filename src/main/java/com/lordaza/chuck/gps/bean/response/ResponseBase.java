/*
 * Holds the MESSAGE and CODE strings of a server reply, with one plain getter and setter for each
 * and no other logic.
 */
package com.lordaza.chuck.gps.bean.response;

public class ResponseBase {

    /**
     * MESSAGE :
     * CODE : 0
     */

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
}
