/*
 * Side panel container whose set() makes itself clickable and sizes its first child to 80% of the
 * screen width.
 */
package com.lordaza.chuck.gps.UIuils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 侧边栏：面板占屏幕宽度的八成，其余部分遮住下面的页面
 */
public class SidebarRelativeLayout extends RelativeLayout {
    public SidebarRelativeLayout(Context context) {
        super(context);
    }

    public SidebarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set() {
        // 侧边栏打开时，触摸不会落到下面的页面
        setClickable(true);
        View panel = getChildAt(0);
        LayoutParams params = (LayoutParams) panel.getLayoutParams();
        // Must run after the panel child is attached with RelativeLayout params; on a screen 1080
        // px wide the panel becomes 864 px.
        params.width = (int) (Utils.getScreenSize(getContext()).x * 0.8);
        panel.setLayoutParams(params);
    }
}
