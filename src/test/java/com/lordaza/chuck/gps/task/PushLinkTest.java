/*
 * Exercises the MINA push link between the app and the test server. The cases are a second client
 * taking over the account, a refused app key, retries of a message written before any link exists,
 * and reconnection after the server drops. connected() is the precondition for the link tests: it
 * waits up to 5 s for MsgEvent to report a connection, then lets queued work settle.
 */
package com.lordaza.chuck.gps.task;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.activity.LoginActivity;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.minaclient.services.MinaclientService;
import com.lordaza.chuck.gps.minaclient.utils.MinaKey;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.modules.sys.entity.User;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.Test;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PushLinkTest extends AppTest {
    private void connected() throws Exception {
        signedIn();
        assertTrue(host.until(() -> MsgEvent.getMsgEvent().isConnect(), 5000));
        host.run(500);
    }

    @Test
    public void aSignInElsewhereLogsThisDeviceOut() throws Exception {
        connected();
        NioSocketConnector other = new NioSocketConnector();
        other.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ObjectSerializationCodecFactory()));
        other.setHandler(new IoHandlerAdapter());
        // The third field of the server setting is the push port. This socket uses the same
        // object-serialization codec, so the JSON goes over as one serialized String.
        ConnectFuture future = other.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(server.setting().split(":")[2])));
        future.awaitUninterruptibly();
        // A userOpened message for u1 from another uuid. The app is expected to return to login,
        // clear the stored password and stop every service.
        future.getSession().write("{\"key\":\"YOUR_MINA_KEY\",\"uuid\":\"ANOTHER-PHONE\",\"minaclientKEY\":\"userOpened\",\"minaclientDATA\":{\"id\":\"u1\"}}");
        host.waitFor(LoginActivity.class);
        assertEquals("您的账号已在其他设备登录", Host.toast());
        assertNull(App.app.getCurrentUser().getPassword());
        assertTrue(host.services.isEmpty());
        other.dispose();
    }

    @Test
    public void aRefusedAppKeyLogsOut() throws Exception {
        // Set before signing in, so the key the app presents is refused.
        server.appKey = "ANOTHER-KEY";
        signedIn();
        host.waitFor(LoginActivity.class);
        assertEquals("APP已实效", Host.toast());
    }

    @Test
    public void aMessageWaitingForTheLinkLeavesNoIdleThreadBehind() throws Exception {
        MsgEvent waiting = MsgEvent.getMsgEvent();
        // Counted before the write so that only the timers made by the retry are measured.
        // java.util.Timer names its threads Timer-0, Timer-1 and so on.
        long before = timerThreads();
        // There is no sign-in here, so no link exists and writeMsg has to hold the message.
        waiting.writeMsg(new MinaKey("userOpened", new User("u1")));
        Thread.sleep(3000);
        // the first retry ran at 2 s; only the second one's timer is left
        assertEquals(before + 1, timerThreads());
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aLostLinkRestartsTheService() throws Exception {
        connected();
        Object first = host.services.get(MinaclientService.class);
        String[] ports = server.setting().split(":");
        server.stop();
        assertTrue(host.until(() -> !MsgEvent.getMsgEvent().isConnect(), 3000));
        // Restarted on the same ports, so the app's setting still points at the server.
        server.start(Integer.parseInt(ports[1]), Integer.parseInt(ports[2]));
        assertTrue(host.until(() -> MsgEvent.getMsgEvent().isConnect(), 10000));
        // assertNotSame compares references: the reconnect must have built a new MinaclientService
        // instead of reusing the old one.
        assertNotSame(first, host.services.get(MinaclientService.class));
    }
}
