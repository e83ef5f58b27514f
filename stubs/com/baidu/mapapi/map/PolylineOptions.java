// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    public List<LatLng> points;
    public int width;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions customTextureList(List<BitmapDescriptor> textures) {
        return this;
    }

    public PolylineOptions textureIndex(List<Integer> indexes) {
        return this;
    }

    @Override
    Overlay create() {
        return new Overlay(this);
    }
}
