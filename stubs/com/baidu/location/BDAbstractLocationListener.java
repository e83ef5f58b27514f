// Stand-in for the Baidu location SDK (not served by any registry): a device, fed by Android's
// LocationManager through LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
