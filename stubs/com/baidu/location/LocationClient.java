// Stand-in for the Baidu location SDK (not served by any registry): turns the fixes of Android's
// LocationManager (GPS provider) into BDLocation callbacks.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation bdLocation = new BDLocation(location);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(bdLocation);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        // Always uses the GPS provider at 1000 ms. This stub has no client options, whereas the
        // Baidu client takes its mode and interval from LocationClientOption.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, fixes, Looper.getMainLooper());
        started = true;
    }

    public void stop() {
        locationManager.removeUpdates(fixes);
        started = false;
    }
}
