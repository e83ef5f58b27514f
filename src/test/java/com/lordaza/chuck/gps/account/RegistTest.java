/*
 * Reaches registration from the login screen. One test feeds a table of forms and reads the toast
 * each check shows. The other requests a code, waits for the server to record it and for the
 * button's countdown to start, is refused with a wrong code, then registers with the right one. It
 * then lands on login with the new name and password filled in.
 */
package com.lordaza.chuck.gps.account;

import android.widget.Button;
import android.widget.CheckBox;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.LoginActivity;
import com.lordaza.chuck.gps.activity.RegistActivity;

import org.junit.Test;

import static com.lordaza.chuck.gps.account.SplashTest.text;
import static org.junit.Assert.assertEquals;

public class RegistTest extends AppTest {
    private static final String MOBILE = "13912345678";

    /**
     * The terms checkbox is set directly, because the screen reads it only when registering.
     */
    private void fill(String user, String pass, String again, String mobile, String code, boolean terms) {
        host.type(R.id.username, user);
        host.type(R.id.password, pass);
        host.type(R.id.testPassword, again);
        host.type(R.id.mobile, mobile);
        host.type(R.id.code, code);
        ((CheckBox) host.top().findViewById(R.id.check_box)).setChecked(terms);
    }

    @Test
    public void eachCheckShowsItsToast() throws Exception {
        host = Host.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.tv_regist);
        host.waitFor(RegistActivity.class);
        // Each row gives user name, password, repeat, mobile, code and the expected toast, in the
        // order the screen checks them. For example, a name made of eleven digits passes the
        // length and character checks and is refused only as a phone number.
        String[][] cases = {
                {"", "abc123", "abc123", MOBILE, "1234", "用户名为空"},
                {"ab", "abc123", "abc123", MOBILE, "1234", "登录名太短"},
                {"a234567890123456789012345678901234", "abc123", "abc123", MOBILE, "1234", "登录名太长"},
                {"driver_2", "abc123", "abc123", MOBILE, "1234", "登录名为字母与数字组合"},
                {"driver02", "", "", MOBILE, "1234", "密码为空"},
                {"driver02", "abc", "abc", MOBILE, "1234", "密码太短"},
                {"driver02", "abc12345678901234", "abc12345678901234", MOBILE, "1234", "密码太长"},
                {"driver02", "abc-123", "abc-123", MOBILE, "1234", "密码为字母与数字组合"},
                {"driver02", "abc123", "abc124", MOBILE, "1234", "两次密码不一致"},
                {"driver02", "abc123", "abc123", "", "1234", "请输入手机号"},
                {"driver02", "abc123", "abc123", "12345678901", "1234", "手机号格式错误"},
                {"13900001111", "abc123", "abc123", MOBILE, "1234", "用户名不能使用手机号"},
                {"driver02", "abc123", "abc123", MOBILE, "", "请输入验证码"},
                {"driver02", "abc123", "abc123", MOBILE, "12", "验证码格式错误"},
                {"driver02", "abc123", "abc123", MOBILE, "1234", "请同意服务条款"},
        };
        for (String[] c : cases) {
            // The terms box is left unchecked in every row, so the last row, valid in all its
            // fields, fails only on the terms.
            fill(c[0], c[1], c[2], c[3], c[4], false);
            host.click(R.id.regist);
            assertEquals(c[0] + "/" + c[1] + "/" + c[3] + "/" + c[4], c[5], Host.toast());
        }
    }

    @Test
    public void codeFromTheServerRegistersAndFillsLogin() throws Exception {
        host = Host.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.tv_regist);
        host.waitFor(RegistActivity.class);
        host.type(R.id.mobile, MOBILE);
        host.click(R.id.regist_getcode);
        // Both conditions are needed: the server must have recorded a code, and the button must
        // show its first countdown label.
        host.until(() -> server.lastCode(MOBILE) != null && "59秒重试".contentEquals(((Button) host.top().findViewById(R.id.regist_getcode)).getText()), 5000);
        assertEquals("59秒重试", ((Button) host.top().findViewById(R.id.regist_getcode)).getText().toString());

        // As in ForgetTest, the code is chosen to differ from the recorded one: "0000" becomes
        // "1111", and anything else becomes "0000".
        fill("driver02", "pass22", "pass22", MOBILE, "0000".equals(server.lastCode(MOBILE)) ? "1111" : "0000", true);
        host.click(R.id.regist);
        host.until(() -> "验证码错误".equals(Host.toast()), 5000);
        assertEquals("验证码错误", Host.toast());

        // Retyping only the code keeps the rest of the form, including the checked terms box.
        host.type(R.id.code, server.lastCode(MOBILE));
        host.click(R.id.regist);
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertEquals("driver02", text(login, R.id.username));
        assertEquals("pass22", text(login, R.id.password));
    }
}
