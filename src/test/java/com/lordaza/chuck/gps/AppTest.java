package com.lordaza.chuck.gps;

import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.modules.sys.entity.User;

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
