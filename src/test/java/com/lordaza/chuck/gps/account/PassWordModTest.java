/*
 * Opens the password change screen from the signed-in main screen. It runs the local checks in
 * turn, then a wrong old password that the server refuses, then a valid change. The change is
 * checked in the cache and by calling the server's login endpoint directly with the new and old
 * passwords.
 */
package com.lordaza.chuck.gps.account;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.PassWordModActivity;
import com.lordaza.chuck.gps.application.App;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PassWordModTest extends AppTest {
    private void fill(String old, String pass, String again) {
        host.type(R.id.password_old, old);
        host.type(R.id.password_new, pass);
        host.type(R.id.password, again);
    }

    @Test
    public void checksThenChangesThePasswordOnTheServerAndInTheCache() throws Exception {
        signedIn();
        host.click(R.id.ll_back);
        host.click(R.id.btn_edit);
        host.waitFor(PassWordModActivity.class);
        // Each row gives old password, new password, repeat and the expected toast, and changes
        // one input from a valid form.
        String[][] cases = {
                {"", "abc456", "abc456", "填写不完全"},
                {"abc", "abc456", "abc456", "原密码太短"},
                {"abc123", "abc12345678901234", "abc12345678901234", "新密码太长"},
                {"abc123", "abc 456", "abc 456", "密码为字母与数字组合"},
                {"abc123", "abc456", "abc654", "两次填写不一至！"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            host.click(R.id.btn_submit);
            assertEquals(c[0] + "/" + c[1], c[3], Host.toast());
        }
        // The form passes the local checks, so only the server can refuse this old password.
        fill("abc999", "abc456", "abc456");
        host.click(R.id.btn_submit);
        host.until(() -> "原密码错误".equals(Host.toast()), 5000);
        assertEquals("原密码错误", Host.toast());

        fill("abc123", "abc456", "abc456");
        host.click(R.id.btn_submit);
        host.waitFor(MainActivity.class);
        assertEquals("密码修改成功", Host.toast());
        assertEquals("abc456", App.app.getCurrentUser().getPassword());
        // The server's answer is read raw: CODE "0" for the new password and "1" for the old one.
        assertTrue(login("abc456").contains("\"CODE\":\"0\""));
        assertTrue(login("abc123").contains("\"CODE\":\"1\""));
    }

    private String login(String password) throws Exception {
        String base = "http://" + server.setting().substring(0, server.setting().lastIndexOf(':'));
        try (InputStream in = new URL(base + "/api/user/login?name=driver01&password=" + password).openStream()) {
            // The \A delimiter makes next() return the whole body in one piece.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
