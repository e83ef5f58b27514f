// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    public LatLng position;
    public BitmapDescriptor icon;

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions anchor(float x, float y) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    Overlay create() {
        return new Marker(this);
    }
}
