package com.lordaza.chuck.gps;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.modules.sys.entity.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Each test: the stand-in servers on free loopback ports, the app pointed at them by its setting,
 * and a host to run the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Host host;

    @Before
    public void startServers() throws Exception {
        server = new StubServer("stubs/seed.json");
        server.start(0, 0);
        System.setProperty("gps.server", server.setting());
    }

    /** The app's singletons outlive a test here (one JVM runs them all), so they are reset after it. */
    @After
    public void stopServers() throws Exception {
        if (host != null) host.close();
        server.stop();
        System.clearProperty("gps.server");
        Host.resetStatics();
    }

    /** Calls the stand-in REST server as another party would (a car's GPS device, say). */
    protected String post(String path, String json) throws Exception {
        String base = "http://" + server.setting().substring(0, server.setting().lastIndexOf(':'));
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A driver who registered with that mobile: no name, no car. Returns the id. */
    protected String newDriver(String loginName, String mobile) throws Exception {
        post("/api/user/code?mobile=" + mobile, "");
        post("/api/user/add?loginName=" + loginName + "&password=abc123&mobile=" + mobile + "&code=" + server.lastCode(mobile), "");
        String login = post("/api/user/login?name=" + loginName + "&password=abc123", "");
        return login.replaceAll(".*\"id\":\"([^\"]*)\".*", "$1");
    }

    /** A finger pulls the view down (dy > 0) or up. */
    protected void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A device on which the seed user signed in before: the app starts on the main screen. */
    protected MainActivity signedIn() throws Exception {
        User user = new User("u1");
        user.setLoginName("driver01");
        user.setPassword("abc123");
        App.app.setUser(user);
        host = Host.launch();
        return host.waitFor(MainActivity.class);
    }
}
