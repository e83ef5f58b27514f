// Stand-in for XFrame (not served by any registry): its log needs no setup, android.util.Log is used.
package com.youth.xframe;

public class XFrame {
    public static void initXLog() {
    }
}
