/*
 * Wraps a MINA NIO socket connector that exchanges serialized objects through a logging filter, an
 * object codec and MyHandler. The constructor builds the connector from a ConnectionConfig.
 * connect() then opens a single session, registers it with SessionManager and MsgEvent, and
 * announces the current user. disConnect() disposes of everything, and after that this manager
 * cannot connect again. The public connect flag records success. The attached listener reports a
 * destroyed session to MsgEvent.
 */
package com.lordaza.chuck.gps.minaclient.utils;

import android.content.Context;

import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.modules.sys.entity.User;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ConnectionManager {
    private IoConnector mConnector;
    private ConnectionConfig config;
    /**
     * The context is read only once, in init, to give it to MyHandler.
     */
    private WeakReference<Context> mContext;
    private SocketAddress mAddress;
    /**
     * Set to true once a session opens; while it is true, connect() returns immediately without
     * dialing.
     */
    public boolean connect=false;
    private boolean isTem=false;
    boolean isIoListener=false;
    Object object=new Object();
    /**
     * When a session is torn down, only MsgEvent's flag is cleared, and that change notifies its
     * connection listeners.
     */
    IoListener listener=new IoListener() {
        @Override
        public void sessionDestroyed(IoSession session) throws Exception {
            super.sessionDestroyed(session);
            MsgEvent.getMsgEvent().setConnect(false);
        }
    };

    public IoConnector getmConnector() {
        return mConnector;
    }

    public void setmConnector(IoConnector mConnector) {
        this.mConnector = mConnector;
    }

    public ConnectionManager(ConnectionConfig config) {
        this.config = config;
        mContext = new WeakReference<>(config.getContext());


        // init must run after mContext is assigned, because the handler receives mContext.get().
        init();
    }

    private void init() {
        mConnector = new NioSocketConnector();
        mConnector.getFilterChain().addLast("logf", new LoggingFilter());
        ObjectSerializationCodecFactory factory = new ObjectSerializationCodecFactory();
        // A received message is a JSON string; anything larger than 1 MB is refused.
        factory.setDecoderMaxObjectSize(1024 * 1024);
        factory.setEncoderMaxObjectSize(Integer.MAX_VALUE);
        mConnector.getFilterChain().addLast("objType", new ProtocolCodecFilter(factory));
        mConnector.setHandler(new MyHandler(mContext.get()));
        mConnector.getSessionConfig().setReadBufferSize(config.getReadBufferSize());
        // The config holds seconds, so for example 30 becomes 30000 ms.
        mConnector.setConnectTimeoutMillis(config.getConnectionTimeout() * 1000L);
        mAddress = new InetSocketAddress(config.getIp(), config.getPort());
        // connect() relies on this default address because it calls mConnector.connect() with no
        // arguments.
        mConnector.setDefaultRemoteAddress(mAddress);
        mConnector.addListener(listener);

    }

    /**
     * Synchronized so that concurrent callers cannot open two sessions. It returns true early when
     * already connected. It returns false when there is no current user with a non-blank id, or
     * when the connect fails.
     */
    public synchronized boolean connect() {
        if (connect){
            return connect;
        }
        try {
            User user = App.app.getCurrentUser();
            // For example, an id of "  " trims to empty, so the method returns false without
            // dialing.
            if (user == null || user.getId() == null || user.getId().trim().isEmpty()) {
                return false;
            }
            ConnectFuture connectFuture = mConnector.connect();
            if (connect){
                isTem=false;
                return connect;
            }
            // Blocks the calling thread until the connect succeeds, fails, or reaches the
            // configured timeout.
            connectFuture.awaitUninterruptibly();
            IoSession ioSession = connectFuture.getSession();
            // A failed connect leaves no session, so the flag stays false and the caller may
            // retry.
            if (ioSession == null){
                return false;
            }

            connect = true;
            // The session is stored before setConnect(true). That call immediately sends the
            // listener key list through MsgEvent.writeMsg, which needs a session to write without
            // delay.
            SessionManager.getInstance().setSession(ioSession);
            MsgEvent msgEvent = MsgEvent.getMsgEvent();
            msgEvent.setSession(ioSession);
            msgEvent.setConnect(connect);
            // The userOpened message carries a new User that holds only the id.
            msgEvent.writeMsg(new MinaKey<User>("userOpened", new User(user.getId())));

        } catch (Exception e) {
            e.printStackTrace();
            connect = false;
        }
        isTem=false;
        return connect;
    }

    /**
     * The listener is removed first, so disposing the connector does not report the session's
     * destruction to MsgEvent.
     */
    public void disConnect(){
        mConnector.removeListener(listener);
        mConnector.dispose();
        mConnector=null;
        SessionManager.getInstance().closeSession();
        mAddress=null;

    }
}
