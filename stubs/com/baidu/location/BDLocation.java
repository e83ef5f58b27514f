// Stand-in for the Baidu location SDK (not served by any registry): one fix, made from an Android
// Location; the address fields stay empty, since no geocoder stands behind it.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final Location location;
    private final int locType;

    public BDLocation(Location location) {
        this.location = location;
        // Only the GPS (61) or network (161) type is ever set here. Unlike the Baidu SDK, this
        // stub never reports the error types 62, 63, 66 or 167.
        this.locType = "network".equals(location.getProvider()) ? TypeNetWorkLocation : TypeGpsLocation;
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return location.getProvider();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public String getCountryCode() {
        // The address and place getters return null in this stub, whereas the Baidu SDK fills them
        // when an address is requested.
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public int getUserIndoorState() {
        return -1;
    }

    public float getDirection() {
        return location.getBearing();
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return null;
    }

    public float getSpeed() {
        return location.getSpeed() * 3.6f;
    }

    public int getSatelliteNumber() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public boolean hasAltitude() {
        return location.hasAltitude();
    }

    public int getGpsAccuracyStatus() {
        return location.getAccuracy() < 20 ? 1 : 2;
    }

    public int getOperators() {
        return 0;
    }
}
