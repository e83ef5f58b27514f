/*
 * Calls the login helper and the user lookup directly with listeners, then steps a bare Host until
 * a callback fills in its result. Each call is made in three conditions: against the normal test
 * server, against a local server that answers 404 with no body, and against a port where nothing
 * listens. The last test drives the registration and password-reset screens with the server down
 * and checks that the code button shows its idle label again.
 */
package com.lordaza.chuck.gps.account;

import android.widget.Button;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.ForgetActivity;
import com.lordaza.chuck.gps.activity.LoginActivity;
import com.lordaza.chuck.gps.activity.RegistActivity;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.login.LoginHelper;
import com.lordaza.chuck.gps.login.Loginlistener;
import com.lordaza.chuck.gps.login.UserAdd;
import com.lordaza.chuck.gps.login.UserAddlistener;
import com.lordaza.chuck.gps.modules.sys.entity.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The branches the account jobs rest on: a null body, a CODE other than "0", a failure. */
public class AccountBranchesTest extends AppTest {
    /** A server that answers every call with 404, so Retrofit gives a null body. */
    private HttpServer nullBodies() throws Exception {
        // Port 0 lets the system choose a free loopback port.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        http.start();
        // The server setting has the form host:port:suffix, the same form PassWordModTest cuts at
        // its last colon to get a base URL.
        System.setProperty("gps.server", "127.0.0.1:" + http.getAddress().getPort() + ":1");
        return http;
    }

    private void serverDown() throws Exception {
        // The port is free but closed again when the try block ends, so nothing listens there and
        // each call fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("gps.server", "127.0.0.1:" + socket.getLocalPort() + ":1");
        }
    }

    /**
     * The list carries the result out of the anonymous listener; on failure it also captures the
     * toast shown at that moment.
     */
    private String login(String password) throws Exception {
        List<String> result = new ArrayList<>();
        LoginHelper helper = new LoginHelper();
        helper.setOnLoginListener(new Loginlistener() {
            @Override
            public void onLoginSuccess() {
                result.add("ok");
            }

            @Override
            public void onLoginFailed() {
                result.add("failed: " + Host.toast());
            }
        });
        helper.login("driver01", password);
        // The Host here has an empty stack, so stepping only runs the looper. If no callback
        // arrives within 5 s, get(0) throws.
        new Host().until(() -> !result.isEmpty(), 5000);
        return result.get(0);
    }

    /**
     * Returns the User on success, or "failed " followed by the response the listener received.
     */
    private Object getUser(String id) throws Exception {
        List<Object> result = new ArrayList<>();
        new UserAdd().getUser(id, new UserAddlistener<Object>() {
            @Override
            public void success(Object user) {
                result.add(user);
            }

            @Override
            public void failed(Object response) {
                result.add("failed " + response);
            }
        });
        new Host().until(() -> !result.isEmpty(), 5000);
        return result.get(0);
    }

    @Test
    public void loginHelperCachesOnlyOnCodeZero() throws Exception {
        // Only a server answer with CODE "0" caches the user: a wrong password leaves no current
        // user, and the right one stores the password.
        assertEquals("failed: 用户名或密码错误", login("wrong1"));
        assertNull(App.app.getCurrentUser());
        assertEquals("ok", login("abc123"));
        assertEquals("abc123", App.app.getCurrentUser().getPassword());
        HttpServer http = nullBodies();
        // A null body and a failed connection both end in the same network-failure toast.
        assertEquals("failed: 网络连接失败", login("abc123"));
        http.stop(0);
        serverDown();
        assertEquals("failed: 网络连接失败", login("abc123"));
    }

    @Test
    public void getUserFailsOnNullBodyOtherCodeAndFailure() throws Exception {
        assertEquals("u1", ((User) getUser("u1")).getId());
        // An unknown id fails with a response object from the app's own classes, unlike the null
        // passed on the two failures below.
        assertEquals(true, getUser("nobody").toString().startsWith("failed com.lordaza"));
        HttpServer http = nullBodies();
        assertEquals("failed null", getUser("u1"));
        http.stop(0);
        serverDown();
        assertEquals("failed null", getUser("u1"));
    }

    @Test
    public void codeRequestsThatFailLeaveTheButtonReady() throws Exception {
        // The server is set to a closed port before launch, so the verification-code request
        // fails.
        serverDown();
        host = Host.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.tv_regist);
        host.waitFor(RegistActivity.class);
        host.type(R.id.mobile, "13912345678");
        host.click(R.id.regist_getcode);
        host.until(() -> "网络连接失败".equals(Host.toast()), 5000);
        // The extra 300 ms would let a countdown that had started tick, so the idle label shows
        // that none did.
        host.run(300);
        assertEquals("获取验证码", ((Button) host.top().findViewById(R.id.regist_getcode)).getText().toString());

        // Finishing the top screen lets the next steps remove it and bring the login screen back.
        host.top().finish();
        host.waitFor(LoginActivity.class);
        host.click(R.id.wangji);
        host.waitFor(ForgetActivity.class);
        host.type(R.id.mobile, "13800138000");
        host.click(R.id.regist_getcode);
        host.until(() -> "网络连接失败".equals(Host.toast()), 5000);
        host.run(300);
        assertEquals("获取验证码", ((Button) host.top().findViewById(R.id.regist_getcode)).getText().toString());
    }
}
