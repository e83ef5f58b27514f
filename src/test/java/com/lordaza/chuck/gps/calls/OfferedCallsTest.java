/*
 * Exercises app-wide helpers. These are the crash handler, App.exit dropping registered listeners,
 * Douglas-Peucker thinning over LatLng and VGPSInfo lists, MinaKey and MinaKeyAPI JSON round
 * trips, the ongoing notification of BaseBuilderActivity, an MVP screen attaching and detaching
 * its presenter, the permission-gated device id and the thread pool. The Douglas and MinaKey tests
 * are plain calls. The others start from signedIn and the shared host. MsgEvent, ClearCache and
 * CommutingView are reached through static getters, so a test registers on them and then fires
 * them to see whether anything still answers.
 */
package com.lordaza.chuck.gps.calls;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.baidu.mapapi.model.LatLng;
import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.activity.BaseBuilderActivity;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.map.BaseMVPActivity;
import com.lordaza.chuck.gps.map.BasePresenter;
import com.lordaza.chuck.gps.map.BaseView;
import com.lordaza.chuck.gps.map.ThreadPoolUtils;
import com.lordaza.chuck.gps.minaclient.services.MinaclientService;
import com.lordaza.chuck.gps.minaclient.utils.MinaKey;
import com.lordaza.chuck.gps.minaclient.utils.MinaKeyAPI;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.modules.em.entity.VGPSInfo;
import com.lordaza.chuck.gps.modules.sys.entity.User;
import com.lordaza.chuck.gps.utils.ClearCache;
import com.lordaza.chuck.gps.utils.Douglas;
import com.lordaza.chuck.gps.utils.MobileInfoUtil;
import com.lordaza.chuck.gps.viewUtil.CommutingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferedCallsTest extends AppTest {
    @Test
    public void theCrashHandlerLogsTheTraceAndFinishesTheScreens() throws Exception {
        MainActivity main = signedIn();
        // Calls the restart handler directly with a two-level exception. The test expects every
        // open screen to be finishing, the first log under tag "sss" to contain both messages of
        // the chain, and the shadowed process to be marked killed.
        App.app.restartHandler.uncaughtException(Thread.currentThread(), new RuntimeException("boom", new IllegalStateException("the cause")));
        assertTrue(main.isFinishing());
        String log = ShadowLog.getLogsForTag("sss").get(0).msg;
        assertTrue(log, log.contains("boom") && log.contains("the cause"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void eixtClosesEveryScreenAndClearsTheListeners() throws Exception {
        MainActivity main = signedIn();
        List<String> calls = new ArrayList<>();
        // Registers one listener on each of the three shared objects; each records a name in calls
        // so that any survivor of App.exit would show up.
        MsgEvent.getMsgEvent().addMinaclient("k", key -> calls.add("push"));
        ClearCache.getThis_().addClear(new ClearCache.ClearCacheListener() {
            @Override
            public void clear(int size, boolean all) {
                calls.add("clear");
            }

            @Override
            public void init(int size, boolean all) {
            }
        });
        CommutingView.getObject().addOnOffClickListener(new CommutingView.OnOffListener() {
            @Override
            public boolean commuting(boolean on, int type) {
                calls.add("clock " + type);
                return true;
            }
        });
        // Drops anything recorded during registration so the final check sees only calls made
        // after App.exit.
        calls.clear();
        App.exit();
        assertTrue(main.isFinishing());
        // Fires the push listeners, the cache clearers and the commuting state in turn; an empty
        // list proves exit removed every listener registered above.
        MsgEvent.getMsgEvent().message(null, new MinaKey("k", "x").toString());
        ClearCache.getThis_().clear(0);
        CommutingView.getObject().setCommuting(true);
        assertEquals("[]", calls.toString());
    }

    /**
     * Turns a north/east offset in metres into a LatLng near 25°N 102.7°E, using 111195 m per
     * degree of latitude and that times cos 25° per degree of longitude; for example, 30 m north
     * adds about 0.00027° of latitude.
     */
    private static LatLng at(double metresNorth, double metresEast) {
        return new LatLng(25 + metresNorth / 111195.0, 102.7 + metresEast / (111195.0 * Math.cos(Math.toRadians(25))));
    }

    /**
     * Wraps a point as VGPSInfo with its coordinates as decimal strings and one fixed timestamp
     * shared by every point.
     */
    private static VGPSInfo info(LatLng p) {
        return new VGPSInfo("" + p.latitude, "" + p.longitude, "2026-01-01 08:00:00");
    }

    @Test
    public void douglasKeepsTheEndsAndThePointsFarFromTheLineInOrder() {
        // With a 10 m tolerance, the chord from the start to 110 m north leaves at(60,20) 20 m
        // off, so it is kept. On the sub-chord to at(60,20), at(30,5) lies |30·20 − 5·60| / √(60²
        // + 20²) ≈ 4.7 m off and is dropped.
        List<LatLng> line = Arrays.asList(at(0, 0), at(30, 5), at(60, 20), at(110, 0));
        List<LatLng> kept = Douglas.douglasPeucker(line, 10);
        assertEquals(Arrays.asList(line.get(0), line.get(2), line.get(3)), kept);
        // Two points yield null from the LatLng version, whereas the VGPSInfo version hands back
        // the very same list object.
        assertNull(Douglas.douglasPeucker(line.subList(0, 2), 10));

        List<VGPSInfo> infos = new ArrayList<>();
        for (LatLng p : line) infos.add(info(p));
        assertEquals(Arrays.asList(infos.get(0), infos.get(2), infos.get(3)), Douglas.douglasPeuckerVGPSInfo(infos, 10));
        List<VGPSInfo> two = infos.subList(0, 2);
        assertSame(two, Douglas.douglasPeuckerVGPSInfo(two, 10));
    }

    @Test
    public void douglasKeepsALoopsPointsAndEndsWithNoErrorMargin() {
        // The loop's ends coincide, so the start-to-end chord has zero length, yet every point
        // must still come back.
        List<LatLng> loop = Arrays.asList(at(0, 0), at(0, 50), at(50, 50), at(0, 0));
        assertEquals(loop, Douglas.douglasPeucker(loop, 10));
        List<LatLng> straight = Arrays.asList(at(0, 0), at(50, 0), at(100, 0));
        // With a zero tolerance even the middle point, which lies exactly on the chord, must be
        // kept.
        assertEquals(straight, Douglas.douglasPeucker(straight, 0));

        List<VGPSInfo> loopInfos = new ArrayList<>();
        for (LatLng p : loop) loopInfos.add(info(p));
        assertEquals(loopInfos, Douglas.douglasPeuckerVGPSInfo(loopInfos, 10));
        List<VGPSInfo> straightInfos = new ArrayList<>();
        for (LatLng p : straight) straightInfos.add(info(p));
        assertEquals(straightInfos, Douglas.douglasPeuckerVGPSInfo(straightInfos, 0));
    }

    @Test
    public void minaKeysCarryTheirDataAsJson() {
        User user = new User("u1");
        user.setLoginName("driver01");
        // The serialised key must carry its name under minaclientKEY plus a fixed key field, and
        // the payload must survive a round trip.
        String json = new MinaKey("userOpened", user).toString();
        assertTrue(json, json.contains("\"minaclientKEY\":\"userOpened\"") && json.contains("\"key\":\"YOUR_MINA_KEY\""));
        // An untyped MinaKey needs the class passed to getObject; a MinaKey built with User.class
        // returns a User from getObject() once given the same data.
        MinaKey received = MinaKey.fromJsonToObject(json, MinaKey.class);
        assertEquals("driver01", ((User) received.getObject(User.class)).getLoginName());
        MinaKey<User> typed = new MinaKey<>("userOpened", User.class);
        typed.setMinaclientDATA(received.getMinaclientDATA());
        assertEquals("u1", typed.getObject().getId());

        // MinaKeyAPI carries a list. ListObject() uses the type given at construction, while
        // ListObject(Class) uses the type passed in. An instance with no data set gives null.
        String list = new MinaKeyAPI("points", Arrays.asList(user, new User("u2"))).toString();
        MinaKeyAPI<User> api = new MinaKeyAPI<>("points", User.class);
        api.setMinaclientDATA(MinaKeyAPI.fromJsonToObject(list, MinaKeyAPI.class).getMinaclientDATA());
        assertEquals("u2", ((User) api.ListObject().get(1)).getId());
        assertEquals("driver01", ((User) api.ListObject(User.class).get(0)).getLoginName());
        assertNull(new MinaKeyAPI<>("points", User.class).ListObject());
    }

    @Test
    public void theOngoingNotificationIsPostedOnItsChannelAndCleared() {
        BaseBuilderActivity screen = Robolectric.buildActivity(BaseBuilderActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 must be flagged ongoing, be posted on channel qxz_id and leave that
        // channel registered. Both clearNotify(2) and clearAllNotify must remove it.
        screen.sendNormalNotification();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue((shadowOf(manager).getNotification(2).flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("qxz_id", shadowOf(manager).getNotification(2).getChannelId());
        assertTrue(manager.getNotificationChannel("qxz_id") != null);
        screen.clearNotify(2);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        screen.sendNormalNotification();
        screen.clearAllNotify();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * Bare presenter for the generic BaseMVPActivity, so an MVP screen can be launched without any
     * real logic.
     */
    public static class Presenter extends BasePresenter<BaseView> {
    }

    /**
     * Minimal MVP screen whose createPresenter supplies the presenter the base class attaches and
     * later detaches.
     */
    public static class Screen extends BaseMVPActivity<BaseView, Presenter> {
        @Override
        protected Presenter createPresenter() {
            return new Presenter();
        }
    }

    @Test
    public void anMvpScreenOpensOverTheConnectedMainScreenAttachesItsPresenterAndShowsErrors() throws Exception {
        MainActivity main = signedIn();
        assertTrue(host.until(() -> MsgEvent.getMsgEvent().isConnect(), 5000));
        // Reads MsgEvent's private connectList by reflection to count its listeners while only the
        // main screen is open. The end of the test then checks that opening and closing the MVP
        // screen leaves that count unchanged.
        Field listeners = MsgEvent.class.getDeclaredField("connectList");
        listeners.setAccessible(true);
        int mainListeners = ((Set<?>) listeners.get(MsgEvent.getMsgEvent())).size();
        host.open(new Intent(main, Screen.class));
        Screen screen = host.waitFor(Screen.class);
        Presenter presenter = screen.mActPresenter;
        assertTrue(presenter.isViewAttached());
        // onRespondError must surface its message as a toast.
        screen.onRespondError("服务器繁忙");
        assertEquals("服务器繁忙", Host.toast());
        // Half a second on, the push link must still be up; opening the screen does not drop it.
        host.run(500);
        assertTrue(MsgEvent.getMsgEvent().isConnect());
        screen.finish();
        host.waitFor(MainActivity.class);
        assertFalse(presenter.isViewAttached());
        // The main screen keeps the push service, and the closed screen no longer answers a lost link.
        host.run(500);
        assertTrue(host.services.containsKey(MinaclientService.class));
        assertEquals(mainListeners, ((Set<?>) listeners.get(MsgEvent.getMsgEvent())).size());
    }

    @Test
    public void theDeviceIdNeedsThePhonePermissionAndTasksRunOnThePool() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Without READ_PHONE_STATE the id is an empty string. Once the permission is granted, the
        // id stays the same for one device id and changes when the device id changes.
        assertEquals("", MobileInfoUtil.getUUID(context));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("867530900000001");
        String id = MobileInfoUtil.getUUID(context);
        assertEquals(id, MobileInfoUtil.getUUID(context));
        shadowOf(phone).setDeviceId("867530900000002");
        assertNotEquals(id, MobileInfoUtil.getUUID(context));

        // A latch counted down by a pooled task shows that addTask runs its task somewhere within
        // 5 s.
        CountDownLatch ran = new CountDownLatch(1);
        ThreadPoolUtils.getInstance().addTask(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
