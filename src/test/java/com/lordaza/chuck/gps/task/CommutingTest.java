/*
 * Tests the floating clock-on/off button on the main screen. With the push link up, the status
 * change travels over it. Without the link it goes over REST, and a failure reverts the button.
 * Clicks within 3 s of a change are ignored, and a running task makes clocking off show a dialog
 * instead. The button can also be dragged, and it snaps to the nearer side. workStatus reads the
 * status straight from the server, while commuting reads the button's own state.
 */
package com.lordaza.chuck.gps.task;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.viewUtil.CommutingView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommutingTest extends TaskTest {
    private String workStatus() {
        try {
            // Keeps only the 0 or 1 after workStatus. If the field is missing, nothing matches and
            // the whole response comes back unchanged, while a request error gives null.
            return post("/api/user/getUser?id=u1", "").replaceAll(".*\"workStatus\":\"([01])\".*", "$1");
        } catch (Exception e) {
            return null;
        }
    }

    private boolean commuting() {
        return CommutingView.getObject().isCommuting();
    }

    @Test
    public void aClickAfterThreeSecondsClocksOnOverThePushLink() throws Exception {
        main = signedIn();
        host.until(() -> MsgEvent.getMsgEvent().isConnect(), 5000);
        clockOn();
        assertEquals("打卡成功", ((TextView) main.findViewById(R.id.text)).getText().toString());
        // This click falls within 3 s of clocking on, so the button stays on. The server holds 0
        // after clocking on, and once 3.1 s pass the label offers 下班打卡.
        main.findViewById(R.id.view).performClick();
        host.step();
        assertTrue("clicks within 3 s of the last change are ignored", commuting());
        assertTrue(host.until(() -> "0".equals(workStatus()), 3000));
        host.run(3100);
        assertEquals("下班打卡", ((TextView) main.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void withoutThePushLinkTheStatusGoesOverRestAndAFailureReverts() throws Exception {
        String[] ports = server.setting().split(":");
        // Keeps the first port but points the second at 1, so the push link cannot connect and
        // clocking goes over REST.
        System.setProperty("gps.server", "127.0.0.1:" + ports[1] + ":1");
        main = signedIn();
        clockOn();
        assertTrue(host.until(() -> "0".equals(workStatus()), 3000));
        host.run(3100);
        main.findViewById(R.id.view).performClick();
        // After the 3 s window a click clocks off, and the server then holds 1.
        assertTrue(host.until(() -> "1".equals(workStatus()), 3000));
        assertFalse(commuting());

        // With the server stopped, clocking on fails. The test expects the 打卡失败 toast and a button
        // that does not turn back on within 4 s.
        server.stop();
        host.run(3100);
        main.findViewById(R.id.view).performClick();
        host.until(() -> "打卡失败".equals(Host.toast()), 3000);
        assertEquals("打卡失败", Host.toast());
        assertFalse("the button stays reverted", host.until(this::commuting, 4000));
        server.start(Integer.parseInt(ports[1]), 0);
    }

    @Test
    public void aRunningTaskRefusesClockingOff() throws Exception {
        main = signedIn();
        clockOn();
        // A task started while on duty blocks clocking off. The click after the 3 s window must
        // raise a dialog and leave both the button and the server on duty.
        startTask(0);
        host.run(3100);
        main.findViewById(R.id.view).performClick();
        host.step();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(commuting());
        assertEquals("0", workStatus());
    }

    @Test
    public void theButtonIsDraggedWithinTheScreenAndSnapsToTheNearerEdge() throws Exception {
        main = signedIn();
        View button = main.findViewById(R.id.view);
        // Touch starts at the button's centre.
        int x = button.getLeft() + button.getWidth() / 2;
        int y = button.getTop() + button.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Drags 200 px left and 10000 px up, far above the screen; the top margin must be clamped
        // at zero or above.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x - 200, y - 10000, 0));
        RelativeLayout.LayoutParams moved = (RelativeLayout.LayoutParams) button.getLayoutParams();
        assertTrue(moved.topMargin >= 0);
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x - 200, y - 10000, 0));
        // Released left of the screen's middle, so the snap must end at the left edge with a
        // margin of 0.
        assertTrue("dragged left of the middle", moved.leftMargin < main.getResources().getDisplayMetrics().widthPixels / 2);
        // the drawing pass runs the snap animation to its end
        Animation snap = button.getAnimation();
        // The first call starts the snap at the current animation clock. The second, one second
        // later, moves it on far enough to finish, and host.step lets the final margin take
        // effect.
        snap.getTransformation(AnimationTime.now(), new Transformation());
        snap.getTransformation(AnimationTime.now() + 1000, new Transformation());
        host.step();
        assertEquals(0, ((RelativeLayout.LayoutParams) button.getLayoutParams()).leftMargin);
    }

    /** The clock animations run on. */
    private static class AnimationTime {
        static long now() {
            return android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        }
    }
}
