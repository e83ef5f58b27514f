/*
 * Event naming a task and its task type; both values are fixed by the constructor and only read
 * afterwards.
 */
package com.lordaza.chuck.gps.events;

/**
 * EventBus 消息：任务状态（tasktype）变化的任务
 */
public class TaskGpsEvent {
    private String tasktype;
    private String taskid;

    public TaskGpsEvent(String tasktype, String taskid) {
        this.tasktype = tasktype;
        this.taskid = taskid;
    }

    public String getTasktype() {
        return tasktype;
    }

    public String getTaskid() {
        return taskid;
    }
}
