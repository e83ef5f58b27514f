/*
 * Event object whose int type lets receivers tell messages apart; only type has a getter.
 */
package com.lordaza.chuck.gps.events;

/**
 * EventBus 消息：type 区分用途，msg 为说明
 */
public class MessageEvent {
    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
