/*
 * Runs a task whose car relies on the phone's own GPS. Each test feeds Android fixes through the
 * location shadow, then reads the track the test server stored and the line the map drew. The
 * stored track is JSON text from getTaskGPS, so the checks search it for quoted latitude strings.
 */
package com.lordaza.chuck.gps.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.PassWordModActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneGpsTest extends TaskTest {
    /** A task on the car whose own GPS device is broken: the app warns, then collects the phone's fixes. */
    private String taskWithBrokenDevice() throws Exception {
        main = signedIn();
        clockOn();
        // Index 1 picks the second of the two cars that awaitLists waits for.
        String id = startTask(1);
        ok();
        return id;
    }

    @Test
    public void fixesTenMetresApartAreSentAndDrawn() throws Exception {
        String id = taskWithBrokenDevice();
        fix(25.0600, 102.7300);
        // 0.00003° of latitude is about 3.3 m, under the 10 m spacing, so the server must not get
        // this fix. 25.0602 is about 22 m from 25.0600, so it is kept.
        fix(25.06003, 102.7300);
        fix(25.0602, 102.7300);
        fix(25.0604, 102.7300);
        // Gives pending sends time to reach the server before the track is read back.
        host.run(1000);
        String track = post("/api/em/taskHave/getTaskGPS?id=" + id, "");
        assertTrue(track, track.contains("\"alignType\":2,\"createDate\""));
        assertTrue(track, track.contains("\"latitude\":\"25.0602\",\"lontitude\":\"102.73\""));
        assertTrue(track, track.contains("\"latitude\":\"25.0604\""));
        assertFalse(track, track.contains("25.06003"));
        // The drawn point equals the raw fix, so phone fixes are drawn without the BD-09
        // conversion that device points get.
        assertEquals(25.0604, track().get(track().size() - 1).latitude, 1e-9);
    }

    @Test
    public void withoutThePushLinkFixesGoOverHttpAndAFailedBatchIsKept() throws Exception {
        String[] ports = server.setting().split(":");
        // Port 1 as the push port leaves the link unconnected, while the first port still reaches
        // the test server over HTTP.
        System.setProperty("gps.server", "127.0.0.1:" + ports[1] + ":1");
        String id = taskWithBrokenDevice();
        fix(25.0600, 102.7300);
        fix(25.0602, 102.7300);
        server.stop();
        fix(25.0604, 102.7300);
        // The same HTTP port is reused so that the kept batch can reach the server.
        server.start(Integer.parseInt(ports[1]), 0);
        // The driver looks at another screen and comes back: the kept batch is restored, and sent once.
        host.click(R.id.btn_edit);
        host.waitFor(PassWordModActivity.class).finish();
        host.waitFor(MainActivity.class);
        fix(25.0606, 102.7300);
        host.run(1000);
        String track = post("/api/em/taskHave/getTaskGPS?id=" + id, "");
        assertTrue(track, track.contains("\"latitude\":\"25.0602\""));
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // occurrence, even one at the very end. The count 1 proves the kept fix was not sent
        // twice.
        assertEquals(track, 1, track.split("\"latitude\":\"25.0604\"", -1).length - 1);
        assertTrue(track, track.contains("\"latitude\":\"25.0606\""));
    }

    @Test
    public void fixesTakenOfflineAreKeptAndSentOnceTheNetworkIsBack() throws Exception {
        String id = taskWithBrokenDevice();
        fix(25.0600, 102.7300);
        fix(25.0602, 102.7300);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network can be restored below.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fix(25.0604, 102.7300);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // This fix comes after the network returns, and the offline 25.0604 is expected on the
        // server next to it.
        fix(25.0606, 102.7300);
        host.run(1000);
        String track = post("/api/em/taskHave/getTaskGPS?id=" + id, "");
        assertTrue(track, track.contains("\"latitude\":\"25.0604\""));
        assertTrue(track, track.contains("\"latitude\":\"25.0606\""));
    }
}
