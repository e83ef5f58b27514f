/*
 * Thin wrapper that owns one LocationClient per instance and forwards listener registration, start
 * and stop to it.
 */
package com.lordaza.chuck.gps.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位服务：包装定位 SDK 的 LocationClient
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    /**
     * Listeners are held by the client itself; this class stores none.
     */
    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
