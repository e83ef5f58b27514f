/*
 * Checks the finished-task list, the transport statistics table and their detail screens against
 * tasks seeded on the test server. finished() saves a task with status 2, then moves it to status
 * 4 with an end time a known number of seconds after its start. That gives each screen a finished
 * task with a predictable duration. The tests cover paging fifteen at a time newest first, refresh
 * and load-more by pulling, duration formats, replies that land after the pages are gone, a
 * stopped server, and detail screens opened by id.
 */
package com.lordaza.chuck.gps.finished;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.TransportActivity;
import com.lordaza.chuck.gps.activity.TaskInfoActivity;
import com.lordaza.chuck.gps.activity.TransportInfoActivity;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FinishedTasksTest extends AppTest {
    /**
     * Set by each test from signedIn and used to find views on the main screen.
     */
    private MainActivity main;

    /** A task the driver ran earlier: started then, finished that many seconds later. */
    private void finished(String id, String start, long seconds) throws Exception {
        // Saves the task first, then calls updateStatus with status 4 and endDate in epoch
        // milliseconds.
        post("/api/em/task/save", "{\"id\":\"" + id + "\",\"userId\":\"u1\",\"taskStatus\":\"2\",\"plateLicense\":\"云A12345\","
                + "\"material\":\"01\",\"volume\":\"10\",\"unit\":\"m³\",\"originId\":\"A01\",\"destinationId\":\"B01\",\"createDate\":\"" + start + "\"}");
        // Parses the start in the JVM's default time zone and adds the seconds, so 08:00:00 plus
        // 930 s gives an end of 08:15:30.
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start).getTime() + seconds * 1000;
        post("/api/em/task/updateStatus?id=" + id + "&status=4&endDate=" + end, "");
    }

    private void manyFinished(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // Ids run t01 to tNN, with start dates one day apart from 2026-01-01, so the highest
            // id is the newest. Every task lasts 930 s, which renders as 15'30''.
            finished(String.format("t%02d", i), String.format("2026-01-%02d 08:00:00", i), 930);
        }
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void finishedTasksArePagedFifteenAtATimeNewestFirst() throws Exception {
        manyFinished(31);
        main = signedIn();
        host.click(R.id.navigation_tasked);
        RecyclerView list = main.findViewById(R.id.recview_tasking_tased);
        // The first page holds 15 of the 31 tasks, newest first. The 300 ms run lets rows lay out
        // before they are read by position.
        assertTrue(host.until(() -> list.getAdapter().getItemCount() == 15, 5000));
        host.run(300);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("砂石", text(first, R.id.text));
        assertEquals("10", text(first, R.id.tv_lifang));
        assertEquals("m³", text(first, R.id.tv_uint));
        assertEquals("云A12345", text(first, R.id.tv_status));
        assertEquals("2026-01-31 08:00:00", text(first, R.id.tv_createdate));
        assertEquals("2026-01-31 08:15:30", text(first, R.id.tv_enddate));
        assertEquals("15'30''", text(first, R.id.tv_use_time));
        // A single text line shows the 15'30'' duration is not wrapped in the native-graphics
        // layout.
        assertEquals("the duration fits the row", 1, ((TextView) first.findViewById(R.id.tv_use_time)).getLineCount());

        // Reaching row 15 loads page two (30 rows). Reaching row 30 loads the last page, which has
        // one task (31 rows). Reaching row 31 must not request another page.
        list.scrollToPosition(14);
        assertTrue(host.until(() -> list.getAdapter().getItemCount() == 30, 5000));
        list.scrollToPosition(29);
        assertTrue(host.until(() -> list.getAdapter().getItemCount() == 31, 5000));
        list.scrollToPosition(30);
        host.run(1000);
        assertEquals("no page after the last", 31, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        host.run(300);
        // A newer task t32 is added after the list loaded. Pulling down must reset the list to a
        // single fresh page of 15 with t32 on top.
        finished("t32", "2026-02-01 08:00:00", 930);
        pull(list, 400);
        assertTrue(host.until(() -> list.getAdapter().getItemCount() == 15, 5000));
        host.run(300);
        assertEquals("2026-02-01 08:00:00", text(list.getLayoutManager().findViewByPosition(0), R.id.tv_createdate));

        // Tapping the top row opens its detail screen, which joins volume and unit as 10m³.
        list.getLayoutManager().findViewByPosition(0).performClick();
        TaskInfoActivity info = host.waitFor(TaskInfoActivity.class);
        assertTrue(host.until(() -> "t32".equals(text(info, R.id.tv_tasking_number)), 5000));
        assertEquals("15'30''", text(info, R.id.tv_tasking_costtime));
        assertEquals("10m³", text(info, R.id.tv_tasking_tiji));
    }

    @Test
    public void durationsShowDaysAndHoursOnlyWhenThereAreAny() throws Exception {
        finished("short", "2026-03-01 08:00:00", 59);
        finished("hours", "2026-03-02 08:00:00", 2 * 3600 + 15 * 60 + 30);
        finished("days", "2026-03-03 08:00:00", 26 * 3600 + 15 * 60 + 30);
        // Task "running" never gets updateStatus, so it has no end time, and its detail screen
        // must hide both time rows.
        post("/api/em/task/save", "{\"id\":\"running\",\"userId\":\"u1\",\"taskStatus\":\"2\",\"plateLicense\":\"云A12345\",\"volume\":\"10\",\"unit\":\"m³\",\"createDate\":\"2026-03-04 08:00:00\"}");
        main = signedIn();
        // The three durations trace the format. 59 s gives 0'59''. 2 h 15 min 30 s gives
        // 2:15'30''. 26 h 15 min 30 s is 1 day 2 h, giving 1:2:15'30''. Days and hours appear only
        // when non-zero.
        String[][] expected = {{"short", "0'59''"}, {"hours", "2:15'30''"}, {"days", "1:2:15'30''"}};
        for (String[] e : expected) {
            host.open(new Intent(main, TaskInfoActivity.class).putExtra("id", e[0]));
            TaskInfoActivity info = host.waitFor(TaskInfoActivity.class);
            assertTrue(host.until(() -> e[1].equals(text(info, R.id.tv_tasking_costtime)), 5000));
            // Each detail screen is closed and the main screen awaited, so the next one opens from
            // the main screen.
            info.finish();
            host.waitFor(MainActivity.class);
        }
        host.open(new Intent(main, TaskInfoActivity.class).putExtra("id", "running"));
        TaskInfoActivity info = host.waitFor(TaskInfoActivity.class);
        assertTrue(host.until(() -> "running".equals(text(info, R.id.tv_tasking_number)), 5000));
        assertEquals(View.GONE, info.findViewById(R.id.ll_hide).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.time_hide).getVisibility());
    }

    @Test
    public void repliesThatFindThePagesGoneAreDropped() throws Exception {
        finished("t01", "2026-01-01 08:00:00", 930);
        main = signedIn();
        host.run(1000);
        // The pages ask again: both lists are pulled, and the task page's view is made again.
        pull(main.findViewById(R.id.recview_tasking_tased), 400);
        // The table's grandparent is the pull-to-refresh container around its ScrollView.
        pull((View) main.findViewById(R.id.TableLayout).getParent().getParent(), 400);
        FragmentManager fragments = main.getSupportFragmentManager();
        // Pages added through a FragmentPagerAdapter are tagged android:switcher:<pager
        // id>:<position>; position 0 is the task page.
        Fragment taskPage = fragments.findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        fragments.beginTransaction().detach(taskPage).commitNow();
        fragments.beginTransaction().attach(taskPage).commitNow();
        // The driver leaves before the replies come.
        FragmentTransaction leave = fragments.beginTransaction();
        for (Fragment page : fragments.getFragments()) leave.remove(page);
        leave.commitNow();
        host.run(1000);
        // The only check is that the main screen is still on top after the late replies.
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void noFinishedTasksOrNoServerLeaveTheListEmpty() throws Exception {
        main = signedIn();
        host.click(R.id.navigation_tasked);
        RecyclerView list = main.findViewById(R.id.recview_tasking_tased);
        host.run(1000);
        assertEquals(0, list.getAdapter().getItemCount());
        // With the server stopped, a pull must end in the 网络连接失败 toast and an empty list.
        server.stop();
        pull(list, 400);
        assertTrue(host.until(() -> "网络连接失败".equals(Host.toast()), 5000));
        assertEquals(0, list.getAdapter().getItemCount());
        // The property holds a host and two ports. Restarting on those ports and waiting for the
        // push link leaves the shared server usable for later tests.
        String[] ports = System.getProperty("gps.server").split(":");
        server.start(Integer.parseInt(ports[1]), Integer.parseInt(ports[2]));
        assertTrue(host.until(() -> MsgEvent.getMsgEvent().isConnect(), 10000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void transportStatisticsListTotalsAndLoadMore() throws Exception {
        manyFinished(31);
        main = signedIn();
        host.click(R.id.navigation_transport);
        TableLayout table = main.findViewById(R.id.TableLayout);
        // 31 children are the header plus a first page of 30 rows. The totals count all 31 tasks
        // and sum 31 × 10 = 310.0.
        assertTrue(host.until(() -> table.getChildCount() == 31, 5000));
        assertTrue(host.until(() -> "31".equals(text(main, R.id.total)), 5000));
        assertEquals("310.0", text(main, R.id.total_number));
        ViewGroup header = (ViewGroup) table.getChildAt(0);
        assertEquals("车牌号", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("2026-01-31 08:00:00", text(table.getChildAt(1), R.id.tv_start));
        // The end-time cell's right edge must not run past the table's width.
        assertTrue("the end time fits the screen", table.getChildAt(1).findViewById(R.id.tv_end).getRight() <= table.getWidth());

        ScrollView scroll = (ScrollView) table.getParent();
        host.run(300);
        // Scrolls to the bottom so a pull upward (negative distance) asks for more. The first
        // attempt, with the server down, fails with a toast. After the restart, the next attempt
        // adds the one remaining row (32 children).
        scroll.scrollTo(0, table.getHeight());
        String[] ports = System.getProperty("gps.server").split(":");
        server.stop();
        pull((View) scroll.getParent(), -400);
        assertTrue(host.until(() -> "网络连接失败".equals(Host.toast()), 5000));
        server.start(Integer.parseInt(ports[1]), Integer.parseInt(ports[2]));
        pull((View) scroll.getParent(), -400);
        assertTrue(host.until(() -> table.getChildCount() == 32, 5000));

        // Child 31 is the row just loaded, the oldest task t01.
        table.getChildAt(31).performClick();
        TransportInfoActivity info = host.waitFor(TransportInfoActivity.class);
        assertTrue(host.until(() -> "t01".equals(text(info, R.id.tv_tasking_no)), 5000));
        assertEquals("张师傅", text(info, R.id.tv_tasking_userName));
        assertEquals("云A12345", text(info, R.id.tv_tasking_number));
        assertEquals("东区工地", text(info, R.id.tv_tasking_endAddress));
        assertEquals("运输一队", text(info, R.id.tv_title_chaName));
    }

    @Test
    public void transportScreenShowsTheTaskOfItsIdOrLeavesItsFields() throws Exception {
        finished("t01", "2026-01-01 08:00:00", 930);
        main = signedIn();
        // Waits for the material map so the transport screen can name material 01.
        host.until(() -> com.lordaza.chuck.gps.application.App.getMmapMaterials() != null, 5000);
        host.open(new Intent(main, TransportActivity.class).putExtra("id", "t01"));
        TransportActivity transport = host.waitFor(TransportActivity.class);
        assertTrue(host.until(() -> "一号料场".equals(text(transport, R.id.tv_tasking_startAddress)), 5000));
        assertEquals("砂石", text(transport, R.id.tv_tasking_material));
        assertEquals("2026-01-01 08:15:30", text(transport, R.id.tv_tasking_endTime));
        assertEquals("张师傅", text(transport, R.id.tv_tasking_userName));
        assertEquals("云A12345", text(transport, R.id.tv_tasking_number));
        assertEquals("运输一队", text(transport, R.id.tv_title_chaName));
        assertEquals("滇中建材", text(transport, R.id.tv_title_name));
        transport.finish();
        host.waitFor(MainActivity.class);

        // An id with no task must leave the screen's fields empty.
        host.open(new Intent(main, TransportActivity.class).putExtra("id", "nothing"));
        TransportActivity empty = host.waitFor(TransportActivity.class);
        host.run(1000);
        assertEquals("", text(empty, R.id.tv_tasking_startAddress));
    }
}
