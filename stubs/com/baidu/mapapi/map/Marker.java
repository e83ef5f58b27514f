// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

public class Marker extends Overlay {
    Marker(MarkerOptions options) {
        super(options);
    }
}
