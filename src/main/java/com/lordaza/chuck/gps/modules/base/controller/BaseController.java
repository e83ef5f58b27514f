/*
 * A generic response holder with a message, a code, a string, a list and a nested RESULT of the
 * same controller type. The list and data getters fall back to that nested RESULT, so callers see
 * one shape whether or not the payload is wrapped.
 */
package com.lordaza.chuck.gps.modules.base.controller;

import java.io.Serializable;
import java.util.List;

public class BaseController<T extends BaseController,L>  implements Serializable {
    private String MESSAGE,CODE;
    protected T RESULT;
    protected L  dataRESULT;
    private String string;
    protected List<L> list;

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

    public T getRESULT() {
        return RESULT;
    }

    public void setRESULT(T RESULT) {
        this.RESULT = RESULT;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    /**
     * Delegates to RESULT only while its own list is null and RESULT is set; otherwise it returns
     * the local list, which may be null.
     */
    public List<L> getList() {
        if (list ==null && RESULT!=null ){
            return RESULT.getList();
        }
        return list;
    }

    /**
     * The fallback also depends on list rather than on dataRESULT, so once a list is set this
     * returns dataRESULT.
     */
    public L getData() {
        if (list ==null && RESULT!=null ){
            return (L) RESULT.getData();
        }
        return dataRESULT;
    }

    public void setList(List<L> list) {
        this.list = list;
    }
}
