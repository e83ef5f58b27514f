/*
 * Builds a device identifier string from the telephony device ID and the Android ID, or returns an
 * empty string without READ_PHONE_STATE permission.
 */
package com.lordaza.chuck.gps.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class MobileInfoUtil {

    public static String getUUID(Context context){
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        final String tmDevice, androidId;
        // Prefixing "" turns a null result into the text "null", so hashCode below never meets
        // null.
        tmDevice = "" + tm.getDeviceId();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The Android ID hash fills the high 64 bits. The device ID hash, cast before shifting,
        // fills the top half of the low 64 bits. Equal inputs give the same string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32));
        String deviceId = deviceUuid.toString();
        Log.e("debug","uuid="+deviceId);

        return deviceId;
    }
}
