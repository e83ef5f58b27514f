/*
 * Walks the login screen through an empty form, a wrong password and then the right one. After the
 * wrong password, the screen stays put and its progress dialog is closed. Only the successful
 * login caches the user's id and password and opens the main screen.
 */
package com.lordaza.chuck.gps.account;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.LoginActivity;
import com.lordaza.chuck.gps.application.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginTest extends AppTest {
    @Test
    public void loginChecksFieldsShowsServerMessageAndCachesTheUser() throws Exception {
        host = Host.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.login);
        assertEquals("用户名或密码为空", Host.toast());

        host.type(R.id.username, "driver01");
        host.type(R.id.password, "wrong1");
        host.click(R.id.login);
        host.until(() -> "用户名或密码错误".equals(Host.toast()), 5000);
        assertEquals("用户名或密码错误", Host.toast());
        assertEquals(LoginActivity.class, host.top().getClass());
        // The dialog shown while the request runs must be closed once the failure arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        host.type(R.id.password, "abc123");
        host.click(R.id.login);
        host.waitFor(MainActivity.class);
        assertEquals("u1", App.app.getCurrentUser().getId());
        assertEquals("abc123", App.app.getCurrentUser().getPassword());
    }
}
