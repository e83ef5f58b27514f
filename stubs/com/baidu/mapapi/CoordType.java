// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
