/*
 * Wraps one content view in a vertical layout and turns a vertical drag into a refresh request. A
 * drag down while the first child is at its top asks the header listener to refresh, and a drag up
 * while it is at its bottom asks the footer listener to load more. onInterceptTouchEvent records
 * where the finger went down and takes the gesture from the child once direction reports a
 * qualifying drag. onTouchEvent then calls the listener when the finger lifts. A refreshing flag
 * blocks that direction until the matching onXxxRefreshComplete call clears it.
 */
package com.lordaza.chuck.gps.UIuils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 包住一个内容视图：在顶部下拉时刷新（header），在底部上拉时加载更多（footer）
 */
public class PullToRefreshView extends LinearLayout {
    private OnHeaderRefreshListener onHeaderRefreshListener;
    private OnFooterRefreshListener onFooterRefreshListener;
    private boolean endHeaderRefresh = true;
    private boolean endFooterRefresh = true;
    /**
     * Set when the header listener is called and cleared only by onHeaderRefreshComplete; while it
     * is set, direction ignores pulls down, so a caller that never reports completion turns
     * pull-down off.
     */
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private final int touchSlop;
    private float downY;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Drags shorter than the system touch slop count as taps, not pulls.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        onHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        onFooterRefreshListener = listener;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setEndHeaderRefresh(boolean enabled) {
        endHeaderRefresh = enabled;
    }

    /**
     * 是否允许上拉加载
     */
    public void setEndFooterRefresh(boolean enabled) {
        endFooterRefresh = enabled;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
    }

    /**
     * Returns 1 for a pull down, -1 for a pull up and 0 otherwise; dy is the current raw Y minus
     * downY, so a positive value means the finger moved down. With a slop of 24 px, dy = 40 on a
     * child that can't scroll further up gives 1, while dy = 10 gives 0. A missing child counts as
     * being at both edges.
     */
    private int direction(float dy) {
        View content = getChildAt(0);
        if (dy > touchSlop && endHeaderRefresh && !headerRefreshing
                && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && endFooterRefresh && !footerRefreshing
                && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here because when the child consumes ACTION_DOWN, onTouchEvent never sees
            // it, and downY would keep an old value.
            downY = ev.getRawY();
        }
        // Only a move can start interception; once this returns true, the rest of the gesture goes
        // to onTouchEvent.
        return ev.getAction() == MotionEvent.ACTION_MOVE && direction(ev.getRawY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                // Returning true for the down event keeps the following moves and the up event
                // coming to this view when no child took the touch.
                return true;
            case MotionEvent.ACTION_UP:
                // Direction is checked again on release with the final offset, so dragging back
                // inside the slop before lifting cancels the refresh.
                int direction = direction(ev.getRawY() - downY);
                if (direction > 0 && onHeaderRefreshListener != null) {
                    // The flag is set only when a listener exists, so without one the pull does
                    // nothing and nothing stays blocked.
                    headerRefreshing = true;
                    onHeaderRefreshListener.onHeaderRefresh(this);
                } else if (direction < 0 && onFooterRefreshListener != null) {
                    footerRefreshing = true;
                    onFooterRefreshListener.onFooterRefresh(this);
                }
                return true;
        }
        return true;
    }
}
