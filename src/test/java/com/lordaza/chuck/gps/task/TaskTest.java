package com.lordaza.chuck.gps.task;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Spinner;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.viewUtil.CommutingView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The steps a driver takes on the task page. */
abstract class TaskTest extends AppTest {
    protected MainActivity main;

    protected void clockOn() throws Exception {
        host.run(3100);
        main.findViewById(R.id.view).performClick();
        host.until(() -> CommutingView.getObject().isCommuting(), 5000);
    }

    /** Accepts a task and starts it with the car at that place in the list. */
    protected String startTask(int car) throws Exception {
        host.until(() -> main.findViewById(R.id.btn_add_task).getBackground().getAlpha() == 255, 5000);
        host.click(R.id.btn_add_task);
        awaitLists();
        ((Spinner) main.findViewById(R.id.sp_car)).setSelection(car);
        host.run(200);
        host.click(R.id.bt_submit);
        host.until(() -> !App.taskIDS.isEmpty(), 5000);
        host.run(500);
        return App.taskIDS.get(0);
    }

    /** The add view's car and three dictionary lists come in separate replies, in any order. */
    protected void awaitLists() throws Exception {
        host.until(() -> count(R.id.sp_car) == 2 && count(R.id.sp_matiel) == 3 && count(R.id.sp_cfd) == 2
                && count(R.id.sp_mdd) == 2, 5000);
    }

    private int count(int spinner) {
        return ((Spinner) main.findViewById(spinner)).getCount();
    }

    protected void ok() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        host.step();
    }

    /** A fix from the phone's GPS, through Android's location service. */
    protected void fix(double latitude, double longitude) throws Exception {
        // the app asks for a fix a second at most
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        host.run(700);
    }

    /** The track drawn on the map. */
    protected List<LatLng> track() {
        for (Overlay overlay : ((MapView) main.findViewById(R.id.bmapTextureView)).getMap().getOverlays()) {
            if (overlay.options instanceof PolylineOptions) return ((PolylineOptions) overlay.options).points;
        }
        return new ArrayList<>();
    }

    /** Points from the car's own GPS device (WGS-84), as the server receives them. */
    protected void devicePoints(String taskId, String... latLngTimes) throws Exception {
        StringBuilder list = new StringBuilder();
        for (String p : latLngTimes) {
            String[] v = p.split(",");
            list.append(list.length() == 0 ? "" : ",").append(String.format(
                    "{\\\"taskId\\\":\\\"%s\\\",\\\"latitude\\\":\\\"%s\\\",\\\"lontitude\\\":\\\"%s\\\",\\\"createDate\\\":\\\"%s\\\"}", taskId, v[0], v[1], v[2]));
        }
        post("/api/em/taskHave/gps", "{\"minaclientDATA\":\"[" + list + "]\"}");
    }
}
