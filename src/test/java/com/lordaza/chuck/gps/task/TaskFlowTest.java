/*
 * Takes a driver through a task's life on the main page, against the test server. It covers
 * refusals before a task can start, creating a task from the add view, the device track arriving,
 * the details page, and ending or deleting the task. Other tests break the server or the link at a
 * chosen moment and check that the page recovers. One restarts the app and expects the running
 * task and its track back. Results are read from views, App.taskIDS, toasts and the JSON that
 * task() fetches.
 */
package com.lordaza.chuck.gps.task;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.TaskInfoActivity;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.modules.sys.entity.User;
import com.lordaza.chuck.gps.utils.CoordinateConversion;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskFlowTest extends TaskTest {
    private String task(String id) throws Exception {
        // Returns the task's JSON as the server stores it, and callers search it for quoted fields
        // such as taskStatus.
        return post("/api/em/task/getById?id=" + id, "");
    }

    @Test
    public void offDutyTheAddButtonOnlyToasts() throws Exception {
        // There is no clockOn here, so the driver is off duty.
        main = signedIn();
        host.click(R.id.btn_add_task);
        assertEquals("下班休息中", Host.toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tasking).getVisibility());
    }

    @Test
    public void whenTheTaskListCannotBeFetchedTheAcceptViewShows() throws Exception {
        User user = new User("u1");
        user.setPassword("abc123");
        // The user is set directly and the server stopped before the page opens, so the first
        // task-list fetch fails.
        App.app.setUser(user);
        server.stop();
        // A fresh Host, because signedIn is not used to open the page.
        host = new Host();
        host.open(new Intent(App.app, MainActivity.class));
        main = host.waitFor(MainActivity.class);
        // Waits only until the button exists, since no reply will come.
        assertTrue(host.until(() -> main.findViewById(R.id.btn_add_task) != null, 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tasking).getVisibility());
    }

    @Test
    public void withoutAUsableCarTheTaskCannotBeAccepted() throws Exception {
        // The id returned by newDriver becomes the signed-in user's id.
        App.app.setUser(new User(newDriver("driver08", "13700000008")));
        host = Host.launch();
        main = host.waitFor(MainActivity.class);
        clockOn();
        // Gives the page time after clocking on before the button is pressed.
        host.run(500);
        host.click(R.id.btn_add_task);
        assertEquals("爱车未在线", Host.toast());
        assertEquals(View.GONE, main.findViewById(R.id.ll_done).getVisibility());
    }

    @Test
    public void aTaskIsCreatedTrackedAndFinished() throws Exception {
        main = signedIn();
        clockOn();
        // Waits for the button's background to reach full alpha before clicking it.
        host.until(() -> main.findViewById(R.id.btn_add_task).getBackground().getAlpha() == 255, 5000);
        host.click(R.id.btn_add_task);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_done).getVisibility());
        Spinner cars = main.findViewById(R.id.sp_car);
        awaitLists();
        assertEquals(3, ((Spinner) main.findViewById(R.id.sp_matiel)).getCount());
        assertEquals(2, ((Spinner) main.findViewById(R.id.sp_cfd)).getCount());
        ((Spinner) main.findViewById(R.id.sp_matiel)).setSelection(2);
        // With material index 2 and car index 0, the saved task is expected to carry material code
        // 03 and plate 云A12345.
        cars.setSelection(0);
        host.run(200);
        // After both choices the volume field is expected to read 12.5.
        assertEquals("12.5", ((EditText) main.findViewById(R.id.tv_tasking_tiji)).getText().toString());
        host.click(R.id.bt_submit);
        host.until(() -> !App.taskIDS.isEmpty(), 5000);
        String id = App.taskIDS.get(0);
        String saved = task(id);
        // Submitting saves the task with status 2 and with the chosen plate, material and volume.
        assertTrue(saved, saved.contains("\"taskStatus\":\"2\"") && saved.contains("\"plateLicense\":\"云A12345\"")
                && saved.contains("\"material\":\"03\"") && saved.contains("\"volume\":\"12.5\""));
        host.until(() -> "混凝土".contentEquals(((TextView) main.findViewById(R.id.text)).getText()), 5000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_done_).getVisibility());

        // the car's device reports in WGS-84: points are converted to BD-09, and later batches thinned
        devicePoints(id, "25.0400,102.7100,2030-01-01 10:00:00", "25.0500,102.7100,2030-01-01 10:01:00");
        // The server passes the posted points on to the app, and the test polls until both are
        // drawn.
        host.until(() -> track().size() == 2, 5000);
        // The split gives longitude then latitude, so first[1] is the latitude.
        String[] first = CoordinateConversion.wgs84tobd09(102.71, 25.04).split(",");
        assertEquals(Double.parseDouble(first[1]), track().get(0).latitude, 1e-9);
        assertEquals(Double.parseDouble(first[0]), track().get(0).longitude, 1e-9);
        // All five points share longitude 102.71 and lie on one line, so one of them is dropped
        // and 4 remain.
        devicePoints(id, "25.0600,102.7100,2030-01-01 10:02:00", "25.0650,102.7100,2030-01-01 10:03:00",
                "25.0700,102.7100,2030-01-01 10:04:00");
        host.until(() -> track().size() == 4, 5000);
        List<LatLng> track = track();
        assertEquals("the point on the line is thinned out", 4, track.size());

        host.click(R.id.item);
        TaskInfoActivity info = host.waitFor(TaskInfoActivity.class);
        // The details page fills in later, so the test waits until its number field shows the task
        // id.
        host.until(() -> id.contentEquals(((TextView) info.findViewById(R.id.tv_tasking_number)).getText()), 5000);
        assertEquals("一号料场", ((TextView) info.findViewById(R.id.tv_tasking_start_add)).getText().toString());
        host.click(R.id.ll_back);
        host.waitFor(MainActivity.class);

        host.click(R.id.bt_End);
        // Confirms the end-task dialog.
        ok();
        host.until(() -> App.taskIDS.isEmpty() && main.findViewById(R.id.ll_tasking).getVisibility() == View.VISIBLE, 5000);
        assertEquals("任务已完成", Host.toast());
        // The finished task now has status 4 on the server.
        assertTrue(task(id).contains("\"taskStatus\":\"4\""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tasking).getVisibility());
        // the finished task shows on the finished-task and transport pages
        RecyclerView finished = main.findViewById(R.id.recview_tasking_tased);
        TableLayout transports = main.findViewById(R.id.TableLayout);
        // Expects one finished task in the list and two child rows in the transport table.
        assertTrue(host.until(() -> finished.getAdapter().getItemCount() == 1 && transports.getChildCount() == 2, 5000));
    }

    @Test
    public void aFailedSubmitOrRefreshOfTheAddViewCanBeTriedAgain() throws Exception {
        main = signedIn();
        clockOn();
        host.until(() -> main.findViewById(R.id.btn_add_task).getBackground().getAlpha() == 255, 5000);
        host.click(R.id.btn_add_task);
        awaitLists();
        String[] ports = server.setting().split(":");
        server.stop();
        // With the server down, submitting must end in a toast and leave the button enabled for a
        // retry.
        host.click(R.id.bt_submit);
        assertTrue(host.until(() -> "网络连接失败".equals(Host.toast()), 5000));
        assertTrue(main.findViewById(R.id.bt_submit).isEnabled());
        View addView = main.findViewById(R.id.ll_done).findViewById(R.id.swipe_refresh_layout);
        pull(addView, 400);
        assertTrue(host.until(() -> "网络异常".equals(Host.toast()), 5000));
        // Same ports as before, so the app's setting still matches.
        server.start(Integer.parseInt(ports[1]), Integer.parseInt(ports[2]));
        // meanwhile a task was started for this driver: the next pull finds it
        post("/api/em/task/save", "{\"id\":\"elsewhere\",\"userId\":\"u1\",\"taskStatus\":\"2\",\"plateLicense\":\"云A12345\",\"volume\":\"10\",\"unit\":\"m³\"}");
        pull(addView, 400);
        assertTrue(host.until(() -> main.findViewById(R.id.ll_done_).getVisibility() == View.VISIBLE, 5000));
        // The task found by the refresh becomes the current task.
        assertEquals("elsewhere", App.taskIDS.get(0));
    }

    @Test
    public void afterALostLinkAFailedRefillIsAskedForAgain() throws Exception {
        main = signedIn();
        clockOn();
        String id = startTask(0);
        devicePoints(id, "25.0400,102.7100,2030-01-01 10:00:00", "25.0500,102.7100,2030-01-01 10:01:00");
        host.until(() -> track().size() == 2, 5000);
        String[] ports = server.setting().split(":");
        // Stopping the server drops the push link, and restarting it makes the app reconnect.
        server.stop();
        assertTrue(host.until(() -> !MsgEvent.getMsgEvent().isConnect(), 3000));
        server.start(Integer.parseInt(ports[1]), Integer.parseInt(ports[2]));
        assertTrue(host.until(() -> MsgEvent.getMsgEvent().isConnect(), 10000));
        host.run(500);
        // the refill asked for once the link is back cannot reach the server
        System.setProperty("gps.server", "127.0.0.1:1:" + ports[2]);
        // This point sits at longitude 102.72, off the line of the others. Its refill goes to HTTP
        // port 1 and fails, while the push port still works.
        devicePoints(id, "25.0600,102.7200,2030-01-01 10:02:00");
        host.run(1000);
        // Restores the real ports before the next point, so its refill can succeed.
        System.setProperty("gps.server", server.setting());
        devicePoints(id, "25.0700,102.7100,2030-01-01 10:03:00");
        // Four points means the failed refill was asked for again, not just the new point added.
        assertTrue(host.until(() -> track().size() == 4, 5000));
    }

    @Test
    public void aRunningTaskAndItsTrackComeBackAfterTheAppRestarts() throws Exception {
        main = signedIn();
        clockOn();
        String id = startTask(0);
        devicePoints(id, "25.0400,102.7100,2030-01-01 10:00:00", "25.0500,102.7100,2030-01-01 10:01:00");
        host.until(() -> track().size() == 2, 5000);
        // Closing the host and resetting statics mimics killing the app, so the relaunch must
        // rebuild the task without the old in-memory state.
        host.close();
        Host.resetStatics();

        host = Host.launch();
        main = host.waitFor(MainActivity.class);
        // Allows up to 8 s for the running view and both earlier points to return.
        assertTrue(host.until(() -> main.findViewById(R.id.ll_done_).getVisibility() == View.VISIBLE && track().size() == 2, 8000));
        assertEquals(id, App.taskIDS.get(0));
    }

    @Test
    public void aDeletedTaskReturnsToTheAcceptView() throws Exception {
        main = signedIn();
        clockOn();
        String id = startTask(0);
        // Deleting goes through a confirm dialog, after which the server holds status 5.
        host.click(R.id.bt_stop);
        ok();
        host.until(() -> App.taskIDS.isEmpty(), 5000);
        assertTrue(task(id).contains("\"taskStatus\":\"5\""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tasking).getVisibility());
    }
}
