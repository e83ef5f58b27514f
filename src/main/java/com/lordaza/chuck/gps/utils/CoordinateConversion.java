/*
 * Converts a GPS point to BD-09 text and measures the distance between two points. wgs84tobd09
 * first applies the GCJ-02 offset built from transformLat and transformLng, but only inside the
 * outOfChina box. It then always applies the BD-09 rotation and shift.
 */
package com.lordaza.chuck.gps.utils;

/**
 * 坐标转换：WGS-84（GPS）→ GCJ-02（国测局）→ BD-09（百度），以及两点间的大圆距离
 */
public class CoordinateConversion {
    /**
     * A and EE are the ellipsoid's semi-major axis in metres and its squared eccentricity; they
     * give the meridian and parallel radii used to turn the offsets into degrees.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    // 与 Douglas 相同的地球半径（单位：m）
    private static final double EARTH_RADIUS = 6370996.81;

    /**
     * @return "经度,纬度"（BD-09）
     */
    public static String wgs84tobd09(double lng, double lat) {
        // A point with longitude 150 lies outside the box, so it skips the offset and gets only
        // the BD-09 step.
        if (!outOfChina(lng, lat)) {
            double dLat = transformLat(lng - 105.0, lat - 35.0);
            double dLng = transformLng(lng - 105.0, lat - 35.0);
            double radLat = lat / 180.0 * Math.PI;
            double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
            double sqrtMagic = Math.sqrt(magic);
            // The metre offsets become degrees by dividing by radius times pi/180: latitude uses
            // the meridian radius A(1-EE)/magic^1.5, and longitude uses the parallel radius
            // A/sqrt(magic)·cos(lat).
            lat += (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
            lng += (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        }
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        // Output is longitude first, then latitude, joined by a comma at full double precision.
        return (z * Math.cos(theta) + 0.0065) + "," + (z * Math.sin(theta) + 0.006);
    }

    private static boolean outOfChina(double lng, double lat) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 两点间的大圆距离（单位：m），参数依次为经度1、纬度1、经度2、纬度2
     */
    public static double getGreatCircleDistance(String lng1, String lat1, String lng2, String lat2) {
        // Haversine formula. Double.parseDouble throws NumberFormatException on non-numeric text
        // and NullPointerException on null. Example: two points on one meridian 1 degree apart
        // give s = 0.017453 rad, about 111,195 m.
        double radLat1 = Math.toRadians(Double.parseDouble(lat1));
        double radLat2 = Math.toRadians(Double.parseDouble(lat2));
        double a = radLat1 - radLat2;
        double b = Math.toRadians(Double.parseDouble(lng1)) - Math.toRadians(Double.parseDouble(lng2));
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
