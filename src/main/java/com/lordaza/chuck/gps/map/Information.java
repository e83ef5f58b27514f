/*
 * Plain holder bundling a type code with a list of map points, a PositionBean and an Android
 * Location. The two constants name values for mInfoType. The constructor only assigns the public
 * fields, so the list is shared with the caller, not copied.
 */
package com.lordaza.chuck.gps.map;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class Information {

    public static final int FIRST_GET_LOCATION = 1;
    public static final int GET_ONCE_LOCATION = 2;

    public int mInfoType;
    public ArrayList<LatLng> mLocationList;
    public PositionBean mPositionBean;
    public Location location;


    public Information(int infoType, ArrayList<LatLng> locationList, PositionBean positionBean, Location location) {
        mInfoType = infoType;
        mLocationList = locationList;
        mPositionBean = positionBean;
        this.location = location;
    }
}
