/*
 * Query body for one page of tasks: user, page number, page size, status filter and key, all
 * strings with setters only.
 */
package com.lordaza.chuck.gps.bean.request;

public class RequestTasking {
    private String userId;
    /**
     * Page values are strings, so callers convert numbers to text, for example pageNo "1" with
     * pageSize "10".
     */
    private String pageNo;
    private String pageSize;
    private String taskStatus;
    private String key;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
