/*
 * Checks rules that need no screens: coordinate conversion and distance in CoordinateConversion,
 * how ClearCache dispatches clears by type and by size, and how MsgEvent routes push messages to
 * listeners by key. Each test calls the singletons directly and asserts on their results or on the
 * calls they record.
 */
package com.lordaza.chuck.gps.task;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.minaclient.utils.MinaKey;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.modules.sys.entity.User;
import com.lordaza.chuck.gps.utils.ClearCache;
import com.lordaza.chuck.gps.utils.CoordinateConversion;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {
    @Test
    public void wgs84PointsBecomeBd09AndDistancesAreMetres() {
        // WGS-84 (116.404, 39.915): GCJ-02 (116.41024449916938, 39.916404281501654), then BD-09
        String[] bd = CoordinateConversion.wgs84tobd09(116.404, 39.915).split(",");
        // The result string has longitude first, so index 0 is longitude and index 1 is latitude.
        assertEquals(116.41662724378733, Double.parseDouble(bd[0]), 1e-9);
        assertEquals(39.922699552216216, Double.parseDouble(bd[1]), 1e-9);
        // outside China only the BD-09 offset applies
        String[] abroad = CoordinateConversion.wgs84tobd09(2.35, 48.85).split(",");
        // Only longitude is checked, and the 0.02° tolerance leaves room for the small BD-09
        // shift.
        assertEquals(2.35, Double.parseDouble(abroad[0]), 0.02);

        // longitude first, then latitude: 10 m east of a point at 25° N, and 0.0001° north
        assertEquals(10.0, CoordinateConversion.getGreatCircleDistance("102.73", "25.0", "102.73009923", "25.0"), 0.01);
        // On a sphere of about 6,371 km one degree is about 111,195 m, so 0.0001° north is 11.12
        // m. The 0.00009923° of longitude above is scaled by cos 25° ≈ 0.906, which gives 10.0 m.
        assertEquals(11.12, CoordinateConversion.getGreatCircleDistance("102.73", "25.06", "102.73", "25.0601"), 0.01);
    }

    @Test
    public void clearCacheByTypeReachesOnlyThatTypeAndClearAllKeepsWhatTheSizeSays() {
        User user = new User("u1");
        user.setLoginName("driver01");
        user.setPassword("abc123");
        // The id, login name and password are the fields that the size-based clears below are
        // checked against.
        App.app.setUser(user);
        List<String> calls = new ArrayList<>();
        ClearCache.getThis_().addClear("view", new ClearCache.ClearCacheListener() {
            @Override
            public void clear(int size, boolean all) {
                calls.add("clear " + size + " " + all);
            }

            @Override
            public void init(int size, boolean all) {
                calls.add("init " + size + " " + all);
            }
        });
        ClearCache.getThis_().clear("view");
        // Clearing one type calls clear and then init, each with size 0 and all false, and leaves
        // the user untouched.
        assertEquals("[clear 0 false, init 0 false]", calls.toString());
        assertEquals("abc123", App.app.getCurrentUser().getPassword());

        // Size 0 reaches no listener, so the list still has two calls, and the user keeps id and
        // password.
        ClearCache.getThis_().clear(0);
        assertEquals(2, calls.size());
        assertEquals("u1", App.app.getCurrentUser().getId());
        assertEquals("abc123", App.app.getCurrentUser().getPassword());
        // Size -1 drops the user's id and password but keeps the login name.
        ClearCache.getThis_().clear(-1);
        assertNull(App.app.getCurrentUser().getId());
        assertNull(App.app.getCurrentUser().getPassword());
        assertEquals("driver01", App.app.getCurrentUser().getLoginName());
    }

    @Test
    public void pushMessagesReachTheListenersOfTheirKeyOnly() {
        List<Object> got = new ArrayList<>();
        MsgEvent.MinaListener listener = key -> got.add(key.getMinaclientDATA());
        MsgEvent.getMsgEvent().addMinaclient("TaskHaveView_threadMap", listener);
        // A null session is passed, so routing has to depend on the message text alone.
        MsgEvent.getMsgEvent().message(null, new MinaKey("TaskHaveView_threadMap", "a").toString());
        MsgEvent.getMsgEvent().message(null, new MinaKey("user_offline", "b").toString());
        // Text that is not JSON must be dropped without throwing, or the test would fail here.
        MsgEvent.getMsgEvent().message(null, "not json");
        assertEquals("[a]", got.toString());
        MsgEvent.getMsgEvent().removeMinaListener("TaskHaveView_threadMap", listener);
        MsgEvent.getMsgEvent().message(null, new MinaKey("TaskHaveView_threadMap", "c").toString());
        // After removal the listener gets nothing more, so the list keeps its single entry.
        assertTrue(got.size() == 1);
    }
}
