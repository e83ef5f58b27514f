/*
 * Reads screen size and status bar height in pixels from the context's resources.
 */
package com.lordaza.chuck.gps.UIuils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class Utils {
    /**
     * 屏幕宽高（像素）
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 状态栏高度（像素），系统未给出时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, and this check
        // turns that into a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
