/*
 * Base for screens that keeps the connection service alive and relays lifecycle events to helper
 * objects. On creation each instance registers with App, starts MinaclientService and adds a
 * connect listener that restarts the service after a disconnect. Each lifecycle callback and each
 * Observer update is passed through TemException.runPrint to every OnEventActivity in a lazily
 * created set, which subclasses fill through addOnEventActivity. On destruction the instance
 * unregisters from App and MsgEvent, clears its helpers and stops the service once App reports no
 * activities left.
 */
package com.lordaza.chuck.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.minaclient.services.MinaclientService;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.utils.OnEventActivity;
import com.lordaza.chuck.gps.utils.TemException;

import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, Observer {
    /**
     * Set in the constructor, so getBaseActivity returns the most recently constructed instance,
     * which need not be the visible one; onDestroy does not reset it.
     */
    private static BaseActivity _this;
    /**
     * Created by initDialog during onCreate, so it is null before that point.
     */
    protected SVProgressHUD _dialog = null;
    /**
     * Held so onDestroy can remove the same listener object that onCreate added.
     */
    private MsgEvent.ConnectListener connectListener;
    /**
     * Evaluated per instance, so it holds the runtime subclass's simple name rather than
     * BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    public static BaseActivity getBaseActivity() {
        return _this;
    }

    public BaseActivity() {
        _this = this;
    }

    protected void initDialog() {
        _dialog = new SVProgressHUD(this);

    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty hook for subclasses to wire their click listeners; nothing in this class calls it.
     */
    protected void setClick() {
        //找到控件设置点击事件
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
        App.addActivity(this);
        startMinaclient();
        // A new listener is added for each created activity and removed in onDestroy. On a
        // disconnect with a non-negative i, the service is stopped and then started again three
        // seconds later; a negative i skips this. The sleep blocks whichever thread MsgEvent
        // delivers on.
        MsgEvent.getMsgEvent().addConnectListener(connectListener = new MsgEvent.ConnectListener() {
            @Override
            public void message(boolean isConnect, int i) {
                if (i >= 0 && !isConnect) {
                    stopMina();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    startMinaclient();
                }
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        final HashSet<OnEventActivity> onEventActivity = getOnEventActivity();
        if (onEventActivity != null && onEventActivity.size() > 0) {
            for (OnEventActivity helper : onEventActivity) {
                TemException.runPrint(() -> {
                    // Unlike the other callbacks, onStop is forwarded only to helpers whose onStop
                    // flag is true.
                    if (helper.onStop) {
                        helper.onStop();
                    }
                });
            }
        }
        System.out.println("onStop");
    }


    //生命周期
    private HashSet<OnEventActivity> onEventActivityHashSet;

    private HashSet<OnEventActivity> getOnEventActivity() {
        return onEventActivityHashSet;
    }

    public void addOnEventActivity(OnEventActivity temActivity) {
        if (onEventActivityHashSet == null) {
            onEventActivityHashSet = new HashSet<>();
        }
        onEventActivityHashSet.add(temActivity);
    }

    public OnEventActivity removeOnEventActivity(OnEventActivity temActivity) {
        // Expects the set to exist, so at least one addOnEventActivity call must come first; the
        // argument is returned so the caller can keep using it.
        onEventActivityHashSet.remove(temActivity);
        return temActivity;
    }


    @Override
    protected void onResume() {
        super.onResume();
        final HashSet<OnEventActivity> onEventActivity = getOnEventActivity();
        if (onEventActivity != null && onEventActivity.size() > 0) {
            for (OnEventActivity helper : onEventActivity) {
                TemException.runPrint(() -> helper.onResume());
            }
        }
        System.out.println("onResume");
    }

    private void startMinaclient() {

        // Called from onCreate and from the reconnect listener; startService on a service that is
        // already running does not create a second instance, it only delivers another start
        // request.
        try {
            Intent intent = new Intent(this, MinaclientService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed from App first so that the isEmpty check below no longer counts this activity.
        App.deleteActivity(this);
        final HashSet<OnEventActivity> onEventActivity = getOnEventActivity();
        if (onEventActivity != null && onEventActivity.size() > 0) {
            for (OnEventActivity helper : onEventActivity) {
                TemException.runPrint(() -> helper.onDestroy());
            }
            // Cleared after dispatch so the destroyed activity keeps no helpers.
            onEventActivityHashSet.clear();
        }
        MsgEvent.getMsgEvent().removeConnectListener(connectListener);
        // stopService ends the service no matter which component started it, so it is stopped only
        // once the last screen is gone.
        if (App.isEmpty()) stopMina();
        System.out.println("onDestroy");
    }

    private void stopMina() {
        try {
            Intent intent = new Intent(this, MinaclientService.class);
            // stopService returns true only when a running service was stopped; the result is
            // printed.
            boolean b = stopService(intent);
            System.err.println("停止服务:" + b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        final HashSet<OnEventActivity> onEventActivity = getOnEventActivity();
        if (onEventActivity != null && onEventActivity.size() > 0) {
            for (OnEventActivity helper : onEventActivity) {
                TemException.runPrint(() -> helper.onPause());
            }
        }
        System.out.println("onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        final HashSet<OnEventActivity> onEventActivity = getOnEventActivity();
        if (onEventActivity != null && onEventActivity.size() > 0) {
            for (OnEventActivity helper : onEventActivity) {
                TemException.runPrint(() -> helper.onStart());
            }
        }
        System.out.println("onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        final HashSet<OnEventActivity> onEventActivity = getOnEventActivity();
        if (onEventActivity != null && onEventActivity.size() > 0) {
            for (OnEventActivity helper : onEventActivity) {
                TemException.runPrint(() -> helper.onRestart());
            }
        }
        System.out.println("onRestart");
    }

    /**
     * Empty so subclasses can override it; present because the class implements
     * View.OnClickListener.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Fans each Observer notification out to every registered helper with the same Observable and
     * argument; with no helpers it does nothing.
     */
    @Override
    public void update(Observable o, Object arg) {
        final HashSet<OnEventActivity> onEventActivity = getOnEventActivity();
        if (onEventActivity != null && onEventActivity.size() > 0) {
            for (OnEventActivity helper : onEventActivity) {
                TemException.runPrint(() -> helper.update(o, arg));
            }
        }
    }

    /**
     * Returns true when v is an EditText and the touch lies outside the rectangle built from
     * getLocationInWindow and its size; any other view returns false. Example: location (100,
     * 200), width 300, height 50 give right 400 and bottom 250; a touch at (450, 220) returns
     * true, one at (150, 220) returns false. The comparisons are strict, so x exactly 100 counts
     * as outside.
     */
    public boolean isClickEt(View v, MotionEvent ev) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(ev.getX() > left)
                    || !(ev.getX() < right)
                    || !(ev.getY() > top)
                    || !(ev.getY() < bottom)
                    ) {
                return true;
            }
        }
        return false;
    }

}
