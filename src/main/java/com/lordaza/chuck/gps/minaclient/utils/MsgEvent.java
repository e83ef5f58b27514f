/*
 * Provides a single shared hub that routes incoming messages to listeners by routing key, writes
 * outgoing MinaKey envelopes to the current session, and tracks whether the link is up.
 * ConnectionManager stores the session and changes the connect flag. Each flag change, and each
 * addition or removal of a routing key, sends a privateMinaListenerType message listing the keys,
 * but only while connected. MyHandler passes received text to message(), which parses the envelope
 * and calls every listener registered for its minaclientKEY. Connection listeners receive the
 * state when they register and again on every change.
 */
package com.lordaza.chuck.gps.minaclient.utils;

import com.lordaza.chuck.gps.utils.ClearCache;
import com.lordaza.chuck.gps.utils.OnEventActivity;
import com.lordaza.chuck.gps.utils.TemException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

public class MsgEvent extends OnEventActivity {
    /**
     * Maps each routing key to its listeners, and this key set is what gets reported to the
     * server.
     */
    HashMap<String, HashSet<MinaListener>> mapListener = new HashMap<>();
    private IoSession session;
    private boolean connect = false;
    private HashSet<ConnectListener> connectList=new HashSet<>();

    @Override
    protected void addOrder() {
        super.addOrder();
        // A cache clear drops only the connection listeners, and message listeners remain
        // registered.
        ClearCache.getThis_().addClear(new ClearCache.ClearCacheListener() {
            @Override
            public void clear(int type, boolean force) {
                MsgEvent.this.clearConnectListener();
            }

            @Override
            public void init(int type, boolean force) {

            }
        });
    }

    public IoSession getSession() {
        return session;
    }

    public void setSession(IoSession session) {
        this.session = session;
    }

    private MsgEvent() {
        // Registering the instance here is what makes getMsgEvent return this object.
        _this = this;
        // On destroy, clear() empties every routing entry and marks the link as down without
        // notifying connection listeners.
        addDestroyListener(new DestroyListener() {
            @Override
            public void onDestroy() {
                MsgEvent.this.clear();
            }
        });
    }

    private static MsgEvent _this = null;

    public static MsgEvent getMsgEvent() {
        if (_this == null) {
            _this = new MsgEvent();
        }
        return _this;
    }

    /*
     * 释放
     * 清理所有消息监听并重置连接状态
     * */
    public void clear() {
        // Each set is emptied before the map is cleared, so any reference to one of these sets
        // held elsewhere also ends up empty.
        for (String key : mapListener.keySet()) {
            mapListener.get(key).clear();
        }
        mapListener.clear();
        connect = false;
    }

    public boolean isConnect() {
        return connect;
    }

    /**
     * The flag is stored first, so setMinaListenerType sends the key list only when the new state
     * is connected. Then each connection listener receives the new state with tag 0.
     */
    public void setConnect(boolean connect) {
        this.connect = connect;
        setMinaListenerType();
        connectListener();
    }





    public void message(IoSession session, String message) {
        try {
            // A parse error is caught and printed, and a key with no registered listeners is
            // ignored.
            MinaKey object = MinaKey.fromJsonToObject(message, MinaKey.class);
            HashSet<MinaListener> minaListeners = mapListener.get(object.minaclientKEY);
            if (minaListeners != null) {
                for (MinaListener listener : minaListeners) {
                    TemException.runPrint(() -> listener.message(object));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void writeMsg(MinaKey minaKey) {
        writeMsg(minaKey, 0);
    }

    // 会话未建立时每 2 秒重试，最多 5 次
    private void writeMsg(MinaKey minaKey, int i) {
        // With a session, the envelope's JSON is written at once. Without one, a one-shot Timer
        // retries with i counting 0 to 5, so the message is tried at 0, 2, 4, 6, 8 and 10 seconds
        // and dropped with a log line at 12 seconds.
        if (session != null) {
            session.write(minaKey.toString());
        } else {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each timer fires once and is cancelled at once, which stops its thread.
                    timer.cancel();
                    if (i < 5) {
                        writeMsg(minaKey, i + 1);
                    } else {
                        System.err.println("链接服务器失败，消息没有发送成功：" + minaKey.toString());
                    }
                }
            }, 2000);

        }
    }



    /**
     * A null listener is ignored. The server is told only when a new key appears, because adding
     * to an existing key leaves the key set unchanged.
     */
    public void addMinaclient(final String key, MinaListener minaListener) {
        if (minaListener == null) {
            return;
        }
        HashSet<MinaListener> minaListeners = mapListener.get(key);
        if (minaListeners == null) {
            minaListeners = new HashSet<>();
            minaListeners.add(minaListener);
            mapListener.put(key, minaListeners);
            setMinaListenerType();
        } else {
            minaListeners.add(minaListener);
            mapListener.put(key, minaListeners);
        }

    }

    /**
     * Removes every listener for the key and reports the smaller key set.
     */
    public void removeMinaListener(final String key) {
        if (mapListener.containsKey(key)) {
            HashSet<MinaListener> minaListeners = mapListener.get(key);
            if (!minaListeners.isEmpty())
                minaListeners.clear();
            mapListener.remove(key);
            setMinaListenerType();
        }

    }

    /**
     * The key is removed and reported only when its last listener leaves, and a null listener or
     * unknown key does nothing.
     */
    public void removeMinaListener(String key, MinaListener minaListener) {
        HashSet<MinaListener> minaListeners = mapListener.get(key);
        if (minaListeners != null&&minaListener!=null) {
            minaListeners.remove(minaListener);
            if (minaListeners.size() > 0) {
                mapListener.put(key, minaListeners);
            } else {
                mapListener.remove(key);
                setMinaListenerType();
            }
        }
    }

    // 已连接时把当前监听的 key 集合告知服务器
    private void setMinaListenerType() {
        if (connect) {
            // The payload is the live keySet view and becomes JSON only when it is written. After
            // a delay for a missing session, it reflects the keys present at that later time.
            MinaKey minaKey = new MinaKey("privateMinaListenerType", mapListener.keySet());
            writeMsg(minaKey);
        }
    }


    /****************监听在线状态************/

    public  static  interface ConnectListener{
        /**
         * 监听结果
         * @param isonLine 是否在线
         * @param tag -1：注册时回调的当前状态，0：连接状态变化
         */
        void message(boolean isonLine, int tag);
    }
    /**
     * The new listener is called at once, on the caller's thread, with the current state.
     */
    public void addConnectListener(ConnectListener connectListener){
        connectList.add(connectListener);
        connectListener.message(connect,-1);
    }
    public void removeConnectListener(ConnectListener connectListener){
        connectList.remove(connectListener);
    }
    public void clearConnectListener(){
        connectList.clear();
    }

    private void connectListener(){
        for (ConnectListener connectListener:connectList){
            TemException.runPrint(() -> connectListener.message(connect,0));
        }
    }
    /**************************************/

    public static interface MinaListener {
        void message(MinaKey minaKey);
    }
}
