/*
 * Reaches the password reset screen from the login screen. One test runs each input check in turn
 * and reads the toast it shows. The other requests a code from the server, is refused with a wrong
 * code, and then resets with the right one. It lands back on login with the fields filled and can
 * sign in with the new password.
 */
package com.lordaza.chuck.gps.account;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.ForgetActivity;
import com.lordaza.chuck.gps.activity.LoginActivity;

import org.junit.Test;

import static com.lordaza.chuck.gps.account.SplashTest.text;
import static org.junit.Assert.assertEquals;

public class ForgetTest extends AppTest {
    private static final String MOBILE = "13800138000";

    private void fill(String mobile, String code, String pass, String again) {
        host.type(R.id.mobile, mobile);
        host.type(R.id.code, code);
        host.type(R.id.password, pass);
        host.type(R.id.testPassword, again);
    }

    @Test
    public void eachCheckShowsItsToast() throws Exception {
        host = Host.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.wangji);
        host.waitFor(ForgetActivity.class);
        // Each row gives mobile, code, password, repeated password and the expected toast. Each
        // row changes one input, or the password pair, from an otherwise valid form, and the rows
        // follow the order in which the screen checks its fields.
        String[][] cases = {
                {"", "1234", "abc123", "abc123", "请输入手机号"},
                {"1380013800", "1234", "abc123", "abc123", "手机号格式错误"},
                {MOBILE, "", "abc123", "abc123", "请输入验证码"},
                {MOBILE, "12", "abc123", "abc123", "验证码格式错误"},
                {MOBILE, "1234", "", "", "密码为空"},
                {MOBILE, "1234", "abc", "abc", "密码太短"},
                {MOBILE, "1234", "abc12345678901234", "abc12345678901234", "密码太长"},
                {MOBILE, "1234", "abc-123", "abc-123", "密码为字母与数字组合"},
                {MOBILE, "1234", "abc123", "abc321", "两次密码不一致"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]);
            host.click(R.id.regist);
            // No wait is needed, because validation answers within the single step that click
            // runs.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[4], Host.toast());
        }
    }

    @Test
    public void codeFromTheServerResetsThePasswordAndFillsLogin() throws Exception {
        host = Host.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.wangji);
        host.waitFor(ForgetActivity.class);
        host.type(R.id.mobile, MOBILE);
        host.click(R.id.regist_getcode);
        // The code request ends in a toast showing the account's login name.
        host.until(() -> "driver01".equals(Host.toast()), 5000);
        assertEquals("driver01", Host.toast());

        // The chosen code always differs from the one on record: "0000" becomes "1111", and
        // anything else, including null, becomes "0000".
        fill(MOBILE, "0000".equals(server.lastCode(MOBILE)) ? "1111" : "0000", "newpass1", "newpass1");
        host.click(R.id.regist);
        host.until(() -> "验证码错误".equals(Host.toast()), 5000);
        assertEquals("验证码错误", Host.toast());

        // The code on record for this number is the one the server accepts.
        host.type(R.id.code, server.lastCode(MOBILE));
        host.click(R.id.regist);
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertEquals("driver01", text(login, R.id.username));
        assertEquals("newpass1", text(login, R.id.password));
        host.click(R.id.login);
        host.waitFor(MainActivity.class);
    }
}
