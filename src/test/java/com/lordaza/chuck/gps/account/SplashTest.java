/*
 * Drives the app from launch through its splash stage and checks which screen comes next. With no
 * cached user an empty login form opens. With a cached user that the server accepts, the main
 * screen opens and the stored password is kept. With a cached user that the server refuses, the
 * login form opens prefilled from that user. Each test either launches the host itself or goes
 * through the base class's signedIn helper.
 */
package com.lordaza.chuck.gps.account;

import android.widget.EditText;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.LoginActivity;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.modules.sys.entity.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SplashTest extends AppTest {
    @Test
    public void withoutCachedUserSplashOpensEmptyLogin() throws Exception {
        host = Host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertEquals("", text(login, R.id.username));
        assertEquals("", text(login, R.id.password));
    }

    @Test
    public void cachedUserIsFetchedAndOpensMainKeepingThePassword() throws Exception {
        signedIn();
        assertEquals("张师傅", App.app.getCurrentUser().getName());
        assertEquals("abc123", App.app.getCurrentUser().getPassword());
    }

    @Test
    public void refusedCachedUserOpensLoginPrefilled() throws Exception {
        // The cached user carries the id "gone", which the test expects the server to refuse, so
        // the splash falls back to login and fills in the cached login name and password.
        User user = new User("gone");
        user.setLoginName("driver09");
        user.setPassword("pass99");
        App.app.setUser(user);
        host = Host.launch();
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertEquals("driver09", text(login, R.id.username));
        assertEquals("pass99", text(login, R.id.password));
    }

    /**
     * Reads the current text of the EditText with the given id; the cast throws ClassCastException
     * if the id belongs to another view type.
     */
    static String text(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
