// Stand-in for RTPermission (not served by any registry): the callback of a permission request.
package com.lwkandroid.rtpermission.listener;

public interface OnPermissionResultListener {
    void onAllGranted(String[] allPermissions);

    void onDeined(String[] deniedPermissions);
}
