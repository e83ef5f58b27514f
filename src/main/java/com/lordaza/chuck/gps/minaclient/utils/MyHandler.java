/*
 * Logs each MINA session event to standard error and forwards every received message, as text, to
 * MsgEvent; ConnectionManager attaches it to the connector. Each override first calls
 * IoHandlerAdapter's default for that event.
 */
package com.lordaza.chuck.gps.minaclient.utils;

import android.content.Context;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class MyHandler extends IoHandlerAdapter {

    /**
     * The context is only checked for null, and when it is null, incoming messages are dropped.
     */
    private Context mContext;

    public MyHandler(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        System.err.println("sessionOpened\t" + session);


    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        super.messageReceived(session, message);
        System.err.println("messageReceived");
        System.err.println(session);
        if (mContext == null) {
            return;
        }

        // toString() turns the decoded object into the text that MsgEvent parses as a MinaKey
        // envelope.
        MsgEvent.getMsgEvent().message(session, message.toString());


    }



    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        super.messageSent(session, message.toString());
        System.err.println("messageSent\t" + session);

    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {
        super.sessionCreated(session);
        System.err.println("sessionCreated\t" + session);


    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        super.sessionClosed(session);
        System.err.println("sessionClosed\t" + session);

    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        super.sessionIdle(session, status);
        System.err.println("sessionIdle\t" + session);

    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // The cause and session are printed, and nothing here closes the session or changes
        // MsgEvent's state.
        super.exceptionCaught(session, cause);
        cause.printStackTrace();

        System.err.println("exceptionCaught\t" + session);

    }

    @Override
    public void inputClosed(IoSession session) throws Exception {
        super.inputClosed(session);
        System.err.println("inputClosed\t" + session);
    }
}
