/*
 * Builds a floating, draggable check-in button, keeps the on-duty state, and reports changes to
 * listeners. addFloatDragView constructs a CommutingView, which stores itself in a static so
 * getObject returns the newest one. It then inflates and binds the layout, places it bottom-right,
 * and adds it to the given parent. A touch listener moves the view within bounds and, on release,
 * slides it to the nearer side edge and stores that spot in lastPosition. A tap first asks
 * onoffListener, which may veto. If there is no veto and more than 3 s have passed since the last
 * change, the state flips, a confirmation shows for 3 s, and onoffClickListener is told.
 */
package com.lordaza.chuck.gps.viewUtil;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.UIuils.UIUtil;
import com.lordaza.chuck.gps.UIuils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 浮动拖动的View
 */
public class CommutingView {
    /**
     * Assigned first thing in every constructor call; getObject returns null until
     * addFloatDragView has run at least once.
     */
    private static CommutingView instance;
    /**
     * Left and top margins of the last docked spot; {0,0} is read as no spot, and every
     * constructor resets it to that.
     */
    private static int[] lastPosition;//上一次位置
    /**
     * Screen size cached for all instances; -1 means not measured yet, and the height excludes the
     * status bar.
     */
    private static int mScreenHeight = -1;
    private static int mScreenWidth = -1;
    /**
     * True means on duty; the label then shows the text for the next action, clocking off.
     */
    boolean commuting = false;
    /**
     * Time of the last state change in ms, used by the 3-second tap debounce and reset by
     * setCommuting.
     */
    long commutingDate = 0;
    /**
     * Asked before a tap toggles the state (type 0); the first listener to return false cancels
     * the toggle.
     */
    ArrayList<OnOffListener> onoffListener = new ArrayList<>();
    /**
     * Told after a change: type 1 for a tap, type 2 for setCommuting; the first listener to return
     * false stops later listeners from being told.
     */
    ArrayList<OnOffListener> onoffClickListener = new ArrayList<>();
    Activity context;
    @Bind(R.id.view)
    RelativeLayout relativeLayout;
    @Bind(R.id.text)
    TextView textView;
    /**
     * Set to 120dp only in the default placement; with a stored position it stays 0, so dragging
     * may reach the screen bottom.
     */
    int bottomBound = 0;
    /**
     * Set to 58dp in getFloatDragView; drags cannot move the view's top above it.
     */
    int topBound;
    /**
     * Replaced by 56dp in the constructor; the view is always a w by h square.
     */
    int w = 200;
    int h = 200;
    private View view;
    /**
     * Raw coordinates of the previous touch event, used to move the view by per-event deltas.
     */
    private int relativeMoveX;
    private int relativeMoveY;
    /**
     * Returned from onTouch; true once a gesture strays more than 5 px, which consumes the event
     * and so stops the click.
     */
    private boolean isIntercept = false;
    /**
     * Raw coordinates at ACTION_DOWN, used to measure the total drag distance.
     */
    private int startDownX;
    private int startDownY;

    private CommutingView(Activity context) {
        // Set before anything else so getObject sees this object even if a later step throws.
        instance = this;
        w = UIUtil.dip2px(context, 56);
        h = w;
        setScreenHW(context);
        this.context = context;
        lastPosition = new int[]{0, 0};
    }

    /**
     * 添加一个可拖动的View
     */
    public static View addFloatDragView(Activity activity, ViewGroup frameLayout) {
        // Any exception is printed and null returned, so callers must check for null; instance may
        // already point at the new object in that case.
        try {
            new CommutingView(activity);
            View floatDragView = instance.getFloatDragView();
            frameLayout.addView(floatDragView);
            return floatDragView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CommutingView getObject() {
        return instance;
    }

    /**
     * 获取当前状态
     */
    public boolean isCommuting() {
        return commuting;
    }

    /**
     * 监听上下班
     */
    public void addOnOffListener(OnOffListener onOffListener) {
        // Calls the new listener at once with the current state and type -1 so it can sync; its
        // return value is ignored here.
        onoffListener.add(onOffListener);
        onOffListener.commuting(commuting, -1);
    }

    public void removeOnOffListener(OnOffListener onOffListener) {
        onoffListener.remove(onOffListener);
    }

    public void removeOnOffListener() {
        onoffListener.clear();
    }

    public void removeOnOffClickListener() {
        onoffClickListener.clear();
    }

    /**
     * 监听上下班 点击
     */
    public void addOnOffClickListener(OnOffListener onOffListener) {
        onoffClickListener.add(onOffListener);
        // Immediate call with type -2. TaskingView uses it to fetch tasks at once when it
        // registers while on duty.
        onOffListener.commuting(commuting, -2);
    }

    public void removeOnOffClickListener(OnOffListener onOffListener) {
        onoffClickListener.remove(onOffListener);
    }

    public void setCommuting(boolean commuting) {
        this.commuting = commuting;
        if (commuting) {
            textView.setText("下班打卡");
        } else {
            textView.setText("上班打卡");
        }
        // Resetting the clock means a tap within 3 s after this call is ignored. Unlike a tap,
        // this path never consults onoffListener.
        commutingDate = System.currentTimeMillis();
        for (OnOffListener listener : onoffClickListener) {
            try {
                // A listener that throws is logged and skipped, so later listeners still run. Only
                // a false return stops the loop.
                if (!listener.commuting(commuting, 2))
                    break;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    private View getFloatDragView() {
        // Cached: later calls return the same view without binding again or adding more listeners.
        if (view != null) {
            return view;
        }
        // Inflated with a null parent, so the root's XML layout params are not applied;
        // setFloatDragViewParams supplies them.
        this.view = LayoutInflater.from(context).inflate(R.layout.folat_deag_view, null);
        // Must run before textView is used below, since ButterKnife fills that field.
        ButterKnife.bind(this, view);
        if (commuting) {
            textView.setText("下班打卡");
        } else {
            textView.setText("上班打卡");
        }
        view.setClickable(true);
        view.setFocusable(true);
        setFloatDragViewParams(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener gets the proposed new state and type 0; the first false return
                // drops the whole tap, including the debounce check.
                for (OnOffListener listener : onoffListener) {
                    try {
                        if (!listener.commuting(!commuting, 0))
                            return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                long commutingDate = System.currentTimeMillis();
                // Example: last change at 10,000 ms; a tap at 12,500 gives 9,500, not above
                // 10,000, so it is ignored; a tap at 13,001 gives 10,001 and toggles.
                if (commutingDate - 3000 > CommutingView.this.commutingDate) {
                    // Flipped before the timer is scheduled, so after 3 s the timer shows the
                    // label for the new state.
                    CommutingView.this.commuting = !commuting;
                    CommutingView.this.commutingDate = commutingDate;
                    Drawable drawable = context.getResources().getDrawable(R.drawable.float_drag_);
                    relativeLayout.setBackgroundDrawable(drawable);
                    textView.setText("打卡成功");
                    // A new Timer is made per accepted tap, and its task cancels it so its thread
                    // ends. UI work is posted back through runOnUiThread. It reads commuting when
                    // it runs, so the label follows any setCommuting made in those 3 s.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            context.runOnUiThread(() -> {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.float_drag);
                                relativeLayout.setBackgroundDrawable(drawable);
                                if (commuting) {
                                    textView.setText("下班打卡");
                                } else {
                                    textView.setText("上班打卡");
                                }
                            });
                        }
                    }, 3000);
                    // Listeners run only after a tap that passed both the veto and the debounce;
                    // each gets the new state with type 1.
                    for (OnOffListener listener : onoffClickListener) {
                        try {
                            if (!listener.commuting(commuting, 1))
                                break;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        setFloatDragViewTouch(view);
        // Set after the touch listener is installed but before any touch can arrive.
        topBound = UIUtil.dip2px(context, 58);
        return view;
    }

    /**
     * 设置上一次的位置
     */
    private void setFloatDragViewParams(View view) {
        int x = lastPosition[0];
        int y = lastPosition[1];

        // {0,0} means no stored spot: anchor bottom-right with a 20 px right margin and a
        // bottomBound bottom margin. Docking at the left edge stores a nonzero top, so it is still
        // treated as a stored spot.
        if (x == 0 && y == 0) {
            bottomBound = UIUtil.dip2px(context, 120);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.setMargins(0, 0, 20, bottomBound);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            // A stored spot is restored as absolute left and top margins from the parent's corner.
            params.setMargins(x, y, 0, 0);
            view.setLayoutParams(params);
        }
    }

    /**
     * 设置 float drag view 可拖动 Touch
     */
    private void setFloatDragViewTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each gesture starts as a possible click; both references are set to the
                        // down point.
                        isIntercept = false;
                        relativeMoveX = (int) event.getRawX();
                        relativeMoveY = (int) event.getRawY();
                        startDownX = (int) event.getRawX();
                        startDownY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Delta since the previous event, not since ACTION_DOWN, so the view moves
                        // in steps that follow the finger.
                        int tempX = (int) event.getRawX() - relativeMoveX;
                        int tempY = (int) event.getRawY() - relativeMoveY;
                        int left = v.getLeft();
                        int top = v.getTop();
                        int right = v.getRight();
                        int bottom = v.getBottom();
                        left = left + tempX;
                        top = top + tempY;
                        right = right + tempX;
                        bottom = bottom + tempY;
                        // Clamps the view to x in [0, mScreenWidth] and y in [topBound,
                        // mScreenHeight - bottomBound] while keeping its size.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > mScreenWidth) {
                            right = mScreenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < topBound) {//状态兰的距离
                            top = topBound;
                            bottom = top + v.getHeight();
                        }
                        // The bottom check runs last, so it wins if both vertical limits are
                        // broken. Example: height 1800, bottomBound 360, view height 168, bottom
                        // 1500: bottom becomes 1440, top 1272.
                        if (bottom > mScreenHeight - bottomBound) {
                            bottom = mScreenHeight - bottomBound;
                            top = bottom - v.getHeight();
                        }
                        // layout gives instant feedback. The margins set below keep the position
                        // through the next layout pass, which would otherwise move the view back.
                        v.layout(left, top, right, bottom);
                        relativeMoveX = (int) event.getRawX();
                        relativeMoveY = (int) event.getRawY();

                        // Distance from ACTION_DOWN. Example: moved 4 and 6 px gives a drag, since
                        // 6 exceeds 5. Coming back within 5 px clears the drag flag again.
                        int movedX = Math.abs((int) event.getRawX() - startDownX);
                        int movedY = Math.abs((int) event.getRawY() - startDownY);
                        if (5 >= movedX && 5 >= movedY) {
                            isIntercept = false;
                        } else {
                            isIntercept = true;
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                        params.setMargins(v.getLeft(), v.getTop(), 0, 0);
                        v.setLayoutParams(params);
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release isIntercept keeps its last value, so a drag consumes
                        // ACTION_UP and no click fires; a near-still touch lets the click through.
                        setImageViewNearEdge(v);
                        break;
                }
                return isIntercept;
            }
        });
    }

    /**
     * 让让RelativeLayout靠边
     */
    private void setImageViewNearEdge(final View v) {
        // Docks to the nearer side by the left edge. Example: screen 1080 wide, left 500 is under
        // 540, so the view slides 500 px to the left.
        if (v.getLeft() < Utils.getScreenSize(context).x / 2) {
            TranslateAnimation anim = new TranslateAnimation(0, -v.getLeft(), 0, 0);
            anim.setDuration(300);
            anim.setRepeatCount(0);
            // fillAfter holds the end frame until onAnimationEnd swaps in real margins;
            // clearAnimation runs first so the offset is not applied twice.
            anim.setFillAfter(true);
            anim.setRepeatMode(0);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onAnimationEnd(Animation animation) {
                    v.clearAnimation();

                    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(w, h);
                    lParams.setMargins(0, v.getTop(), 0, 0);
                    v.setLayoutParams(lParams);
                    v.postInvalidateOnAnimation();

                    // Stored so setFloatDragViewParams can restore this docked spot.
                    lastPosition[0] = 0;
                    lastPosition[1] = v.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(anim);
        } else {
            // Slide distance to the right edge. Example: width 1080, left 700, view 168 wide gives
            // 212 px.
            TranslateAnimation anim = new TranslateAnimation(0, Utils.getScreenSize(context).x - v.getLeft() - v.getWidth(), 0, 0);
            anim.setDuration(300);
            anim.setRepeatCount(0);
            anim.setRepeatMode(0);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onAnimationEnd(Animation animation) {
                    v.clearAnimation();

                    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(w, h);
                    lParams.setMargins(Utils.getScreenSize(context).x - v.getWidth(), v.getTop(), 0, 0);
                    v.setLayoutParams(lParams);
                    v.postInvalidateOnAnimation();

                    // Stores the right-docked left margin and the current top.
                    lastPosition[0] = Utils.getScreenSize(context).x - v.getWidth();
                    lastPosition[1] = v.getTop();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(anim);
        }
    }

    /**
     * 获取手机屏幕宽高
     */
    private void setScreenHW(Activity activity) {
        // Measures only on the first call, since the values are static and shared by later
        // instances.
        if (mScreenHeight < 0) {
            Point point = Utils.getScreenSize(activity);
            mScreenWidth = point.x;
            mScreenHeight = point.y - Utils.getStatusBarHeight(activity);
        }
    }

    /**
     * Base listener whose default returns true, so subclasses override only what they need. Type
     * values: -1 and -2 on registration, 0 before a tap toggle, 1 after it, 2 after setCommuting.
     */
    public static class OnOffListener {
        /**
         * @param isCommuting 是否在上班
         * @param type        点击操作
         */
        public boolean commuting(boolean isCommuting, int type) {
            return true;
        }
    }
}
