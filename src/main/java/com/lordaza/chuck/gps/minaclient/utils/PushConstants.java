/*
 * Holds shared string keys, a fixed port number and a 32-character uppercase hex identifier that
 * is derived once when the class loads.
 */
package com.lordaza.chuck.gps.minaclient.utils;

import java.util.UUID;

public class PushConstants {
    public static final String errKey="errKey";
    public static final String userOpened="userOpened";
    public static final String vgpsPushKey ="TaskHaveView_threadMap";
    public static final String offline="user_offline";

    public static final String vgpsPushKey_CarPush ="CarPush_threadMap";
    public static final String minaListenerType = "privateMinaListenerType";

    public static final int PUSHPORT = 9687;
    /**
     * The dashes of a random UUID are removed and the result is uppercased; the field is not
     * final, so any code can replace it.
     */
    public static String uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();

    public static final String mobilePushTaskGPS = "mobilePushTaskGPS";
    public static final String userInfoCommuting = "UserRestController_userInfoCommuting";
}
