/*
 * Holds the MESSAGE, REMARK and CODE strings of a reply. The shape matches ResponseBase plus
 * REMARK, but it is a separate class, not a subclass.
 */
package com.lordaza.chuck.gps.bean.response;

public class ResponseImage {

    private String MESSAGE;
    private String REMARK;
    private String CODE;

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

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
