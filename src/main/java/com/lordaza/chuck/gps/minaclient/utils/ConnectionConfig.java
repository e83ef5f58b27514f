/*
 * Immutable connection settings made with the nested Builder. Set the ip, port, read buffer size
 * and timeout on the builder, then call builder() to copy them into a new ConnectionConfig. Later
 * changes to the builder don't affect configs already built.
 */
package com.lordaza.chuck.gps.minaclient.utils;

import android.content.Context;

/**
 * 推送服务器的连接参数
 */
public class ConnectionConfig {
    private final Context context;
    private final String ip;
    private final int port;
    private final int readBufferSize;
    private final int connectionTimeout;

    /**
     * Copies each value once with no validation, so an unset port, buffer size or timeout arrives
     * as 0 and an unset ip as null.
     */
    private ConnectionConfig(Builder builder) {
        context = builder.context;
        ip = builder.ip;
        port = builder.port;
        readBufferSize = builder.readBufferSize;
        connectionTimeout = builder.connectionTimeout;
    }

    public Context getContext() {
        return context;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    /** In seconds. */
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public static class Builder {
        private final Context context;
        private String ip;
        private int port;
        private int readBufferSize;
        private int connectionTimeout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setReadBufferSize(int readBufferSize) {
            this.readBufferSize = readBufferSize;
            return this;
        }

        public Builder setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several configs.
         */
        public ConnectionConfig builder() {
            return new ConnectionConfig(this);
        }
    }
}
