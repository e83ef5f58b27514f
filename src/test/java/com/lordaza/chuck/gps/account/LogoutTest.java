/*
 * Starts from a signed-in main screen. One test logs out through the confirmation dialog and the
 * other clears the cache, and each checks the login screen, the cached user and the running
 * services afterwards.
 */
package com.lordaza.chuck.gps.account;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.LoginActivity;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.minaclient.services.MinaclientService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.lordaza.chuck.gps.account.SplashTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends AppTest {
    @Test
    public void logOutForgetsThePasswordAndReturnsToLogin() throws Exception {
        signedIn();
        // Waits for the push service so the test can show that logging out stops it.
        host.until(() -> host.services.containsKey(MinaclientService.class), 5000);
        host.click(R.id.ll_back);
        host.click(R.id.btn_exit);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertEquals("driver01", text(login, R.id.username));
        assertEquals("", text(login, R.id.password));
        // Logging out keeps the cached user's login name but removes the password.
        assertNull(App.app.getCurrentUser().getPassword());
        assertEquals("driver01", App.app.getCurrentUser().getLoginName());
        assertFalse(host.services.containsKey(MinaclientService.class));
    }

    @Test
    public void clearCacheKeepsTheLoginAndReturnsToLogin() throws Exception {
        signedIn();
        host.click(R.id.ll_back);
        host.click(R.id.ClearCache);
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertEquals("driver01", text(login, R.id.username));
        assertEquals("abc123", text(login, R.id.password));
        assertEquals("u1", App.app.getCurrentUser().getId());
        // Clearing the cache leaves the cached user and password in place, but no service is left
        // running.
        assertTrue(host.services.isEmpty());
    }
}
