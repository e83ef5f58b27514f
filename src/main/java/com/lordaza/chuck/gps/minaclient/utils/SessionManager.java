package com.lordaza.chuck.gps.minaclient.utils;

import org.apache.mina.core.session.IoSession;

/**
 * IoSession管理类，请在session创建时保存，在session断开时清除
 */
public class SessionManager {
    private SessionManager(){}

    /**
     * Created eagerly at class load, so getInstance never returns null and there is one shared
     * session slot for the whole app.
     */
    private static SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    private IoSession session;

    public IoSession getSession() {
        return session;
    }

    public void setSession(IoSession session) {
        this.session = session;
    }

    /**
     * 调用session的write方法写入消息
     * @param msg 消息
     */
    public void writeMsg(String msg) {
        // With no stored session the message is dropped without any error.
        if (session != null) {
            session.write(msg);
        }
    }

    /**
     * 关闭Session
     */
    public void closeSession() {
        if (session != null) {
            // closeOnFlush lets queued writes go out before closing. Clearing the field turns
            // later writeMsg calls into no-ops.
            session.closeOnFlush();
            session = null;
        }
    }
}
