/*
 * Runs a background HandlerThread that keeps a MINA client connection to the GPS push server open
 * for the lifetime of this Android service. The thread's constructor builds a ConnectionConfig and
 * stores a ConnectionManager in the service's mManager field, which the service and its inner
 * thread share. Once the thread's looper is ready, it retries connect() until it succeeds or the
 * connector is released. onCreate builds the thread, onStartCommand starts it, and onDestroy
 * disposes the connection and then stops the looper.
 */
package com.lordaza.chuck.gps.minaclient.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;

import com.lordaza.chuck.gps.minaclient.utils.ConnectionConfig;
import com.lordaza.chuck.gps.minaclient.utils.ConnectionManager;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.minaclient.utils.PushConstants;

public class MinaclientService extends Service {
    private ConnectThread mConnectThread;
    private ConnectionManager mManager;

    public MinaclientService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a bind request gets no interface, so the service does its work only
        // through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread is built here but not started; starting it waits for onStartCommand.
        mConnectThread = new ConnectThread("mina", getApplicationContext());
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A running service gets each later startService here too; its connect thread starts once.
        if (mConnectThread.getState() == Thread.State.NEW) mConnectThread.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // disConnect sets the manager's connector to null, which ends the retry loop in
        // onLooperPrepared if it is still running. quit() alone only stops the looper.
        mConnectThread.disConnect();
        mConnectThread.quit();
        mConnectThread = null;
    }


    class ConnectThread extends HandlerThread {


        public ConnectThread(String name, Context context) {
            super(name);
            // When the system property gps.server is set, the host is the text before the first
            // colon and the port is parsed from the colon-separated part at index 2. Without the
            // property, the fixed address and PushConstants.PUSHPORT are used.
            String server = System.getProperty("gps.server");
            ConnectionConfig config = new ConnectionConfig.Builder(context)
                    .setIp(server == null ? "203.0.113.10" : server.split(":")[0])
                    .setPort(server == null ? PushConstants.PUSHPORT : Integer.parseInt(server.split(":")[2]))
                    .setReadBufferSize(2048)
                    .setConnectionTimeout(30)
                    .builder();
            mManager = new ConnectionManager(config);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Returns at once if the manager already reports an open session.
            if (mManager.connect) {
                return;
            }
            // 每 3 秒重试一次，直到连接成功或连接器被释放
            while (mManager.getmConnector() != null) {
                try {
                    if (mManager.connect()) {
                        System.err.println("连接成功");
                        return;
                    }
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached only after the connector was released before any connect succeeded, so
            // connection listeners are told the link is down.
            MsgEvent.getMsgEvent().setConnect(false);

        }

        public void disConnect(){
            mManager.disConnect();
        }



    }

}
