package com.lordaza.chuck.gps;

import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.modules.sys.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app as its host does, lets it run, saves a screenshot
 * of the screen it reaches (target/screen.png, or -Dscreen=FILE) and prints that screen's name.
 * -DcachedUser=ID starts it as a device on which that user signed in before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        if (System.getProperty("cachedUser") != null) {
            App.app.setUser(new User(System.getProperty("cachedUser")));
        }
        Host host = Host.launch();
        host.run(Long.getLong("run", 4000));
        String file = System.getProperty("screen", "target/screen.png");
        host.screenshot(file);
        System.out.println("Screen: " + host.name() + " (screenshot " + file + ")");
        host.close();
    }
}
