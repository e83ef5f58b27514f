/*
 * Holds a task status reply: MESSAGE, CODE and a RESULT list in which each task is a map of string
 * fields. Getters and setters only.
 */
package com.lordaza.chuck.gps.bean.response;

import java.util.List;
import java.util.Map;

public class ResponseTaskStatus {

    /**
     * MESSAGE :
     * CODE : 0
     * RESULT : [{"no":"task025","id":"d3k5vv","name":"装货","taskStatusID":"3","taskStatus":"执行中"}]
     */

    private String MESSAGE;
    private String CODE;
    /**
     * One map per task, keyed as in the sample above (no, id, name, taskStatusID, taskStatus);
     * every value, including the status id, is a string.
     */
    private List<Map<String,String>> RESULT;

    public List<Map<String, String>> getRESULT() {
        return RESULT;
    }

    public void setRESULT(List<Map<String, String>> RESULT) {
        this.RESULT = RESULT;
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
