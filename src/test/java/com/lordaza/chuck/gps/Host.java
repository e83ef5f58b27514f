/*
 * Stands in for the Android system around the app under Robolectric. A list of activity
 * controllers serves as the back stack, and a map keyed by class holds the running services. Each
 * step() first advances the main looper by the real time passed since the previous step. It then
 * destroys stopped services and builds or restarts started ones, starts the activities the top
 * screen asked for (granting permission requests), and tears down finishing activities, handing
 * results to the one below. run, until and waitFor repeat step with short sleeps, and click calls
 * it after each press.
 */
package com.lordaza.chuck.gps;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the app under Robolectric: starts the launcher activity from the
 * manifest, then each activity and service the app asks for, delivers results, finishes what the
 * app finishes, and idles the main looper while real time passes.
 */
public class Host {
    private final Application app = RuntimeEnvironment.getApplication();

    public Host() {
    }
    /**
     * The back stack: the last element is the screen on top, the only one ever resumed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code each activity was started with; -1 marks a plain start, and step() hands a
     * result back only for codes of 0 or more.
     */
    private final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
    /**
     * Running services keyed by their class, so a second start of the same class reuses its
     * controller; public so tests can check which services are up.
     */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * The top activity seen by the latest step; kept when the stack empties, so its recorded
     * requests are still polled.
     */
    private Activity last;
    /** The main looper's clock follows real time, as on a device. */
    private long lastStep = System.nanoTime();

    /** Forgets what a test left in the app's static singletons (one JVM runs every test). */
    public static void resetStatics() throws Exception {
        // Each pair names a class and one of its static fields, which is set to null so the next
        // test builds a fresh instance.
        String[][] fields = {
                {"com.lordaza.chuck.gps.utils.ClearCache", "this_"},
                {"com.lordaza.chuck.gps.minaclient.utils.MsgEvent", "_this"},
                {"com.lordaza.chuck.gps.thread.Location", "this_"},
                {"com.lordaza.chuck.gps.viewUtil.CommutingView", "instance"},
                {"com.lordaza.chuck.gps.viewUtil.TaskHaveView", "this_"},
                {"com.lordaza.chuck.gps.activity.BaseActivity", "_this"},
                {"com.lordaza.chuck.gps.application.App", "mmapMaterials"},
                {"com.lordaza.chuck.gps.application.App", "mmapCFD"},
                {"com.lordaza.chuck.gps.application.App", "mmapMDD"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
        };
        // Class.forName and getDeclaredField throw if a listed class or field does not exist, so
        // the list must match the app.
        for (String[] f : fields) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // These statics are emptied in place rather than nulled, because the app keeps using the
        // same collection objects.
        App.taskIDS.clear();
        clearStatic("com.lordaza.chuck.gps.application.App", "activitys");
        clearStatic("com.blankj.utilcode.util.SPUtils", "SP_UTILS_MAP");
    }

    /**
     * The field's value must be a Map or a Collection; any other type fails the cast.
     */
    private static void clearStatic(String cls, String name) throws Exception {
        Field field = Class.forName(cls).getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        if (value instanceof Map) ((Map<?, ?>) value).clear();
        else ((Collection<?>) value).clear();
    }

    /** Starts the app the way the launcher does. */
    public static Host launch() throws Exception {
        Host host = new Host();
        // The launcher intent comes from the manifest, so this starts whichever activity the app
        // declares as its entry point.
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        // A request code of -1 means no result is ever delivered for this screen.
        host.startActivity(launch, -1);
        host.step();
        return host;
    }

    /** Opens a screen of the app with that intent, as any other component may. */
    public void open(Intent intent) throws Exception {
        startActivity(intent, -1);
        step();
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, int requestCode) throws ClassNotFoundException {
        // The intent must name its component; an intent with no component has none to resolve
        // here, and the call fails.
        ComponentName component = intent.getComponent();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        // With CLEAR_TASK, every screen on the stack is marked as finishing; the next step()
        // removes and destroys them.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                c.get().finish();
            }
        }
        // The screen below is paused before the new one is set up and stopped after it, in the
        // same order as on a device; a finishing screen is skipped because the sweep in step()
        // tears it down.
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && !previous.get().isFinishing()) previous.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        requestCodes.put(controller, requestCode);
        controller.setup();
        if (previous != null && !previous.get().isFinishing()) previous.stop();
    }

    /** One turn of the host: idles the main looper and acts on what the app asked for. */
    public void step() throws Exception {
        long now = System.nanoTime();
        // The looper moves on by the real time elapsed, clamped between 1 ms and 200 ms. For
        // example, run's 20 ms sleep advances it about 20 ms, a 5 s gap advances it only 200 ms,
        // and two steps in quick succession still move it 1 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.max(1_000_000, Math.min(now - lastStep, 200_000_000))));
        lastStep = now;
        if (!stack.isEmpty()) last = stack.get(stack.size() - 1).get();
        ShadowActivity shadow = last == null ? null : shadowOf(last);
        Intent stopped;
        // Stops are handled before starts, so a service stopped and started again in one turn is
        // destroyed and then built anew.
        while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(cls(stopped));
            if (c != null) c.destroy();
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> c = services.get(cls(started));
            if (c == null) {
                c = buildService(started);
                services.put(cls(started), c);
            }
            // onStartCommand gets flags 0 and start id 1 on every start.
            c.startCommand(0, 1);
        }
        ShadowActivity.IntentForResult next;
        // Requests are read from the activity that was on top when this turn began. Each request
        // is either answered as a permission dialog or started with its request code.
        while (shadow != null && (next = shadow.getNextStartedActivityForResult()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                allow(next);
            } else {
                startActivity(next.intent, next.requestCode);
            }
        }
        // The loop walks from the top down, so removing entry i leaves the entries not yet visited
        // in place. If the top two are finishing, the top one is destroyed and the second resumed,
        // then that one becomes the top on the next pass and is paused and destroyed in turn.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean top = i == stack.size() - 1;
            stack.remove(i);
            // Unboxing is safe because startActivity stores a code for every controller it adds to
            // the stack.
            int requestCode = requestCodes.remove(c);
            if (top) c.pause();
            c.stop().destroy();
            if (top && !stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (requestCode >= 0) {
                    ShadowActivity finished = shadowOf(c.get());
                    // The result code and data the finished screen set are delivered to the screen
                    // below through onActivityResult.
                    shadowOf(below.get()).receiveResult(c.getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                // The screen below comes back through onRestart, onStart and onResume.
                below.restart().resume();
            }
        }
    }

    /** The permission dialog, answered by a user who allows. */
    private void allow(ShadowActivity.IntentForResult request) {
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names);
        // A fresh int array is all zeros, which is PackageManager.PERMISSION_GRANTED for every
        // name.
        int[] results = new int[names.length];
        // The request is assumed to come from the screen now on top.
        top().onRequestPermissionsResult(request.requestCode, names, results);
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> buildService(Intent intent) throws ClassNotFoundException {
        // Only onCreate runs here; step() calls onStartCommand afterwards.
        return Robolectric.buildService((Class<? extends Service>) cls(intent), intent).create();
    }

    private static Class<?> cls(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    /** Lets about that much real time pass, acting as the host all along. */
    public void run(long millis) throws Exception {
        // Steps about every 20 ms until the time is up; with 0 ms it does no step at all.
        long end = System.nanoTime() + millis * 1_000_000;
        while (System.nanoTime() < end) {
            step();
            Thread.sleep(20);
        }
    }

    /** Runs the host until the condition holds; false after the timeout. */
    public boolean until(BooleanSupplier condition, long timeoutMillis) throws Exception {
        // The condition is checked only after a step, so the app gets at least one turn before
        // each check; if time runs out, this returns false and does not throw.
        long end = System.nanoTime() + timeoutMillis * 1_000_000;
        while (System.nanoTime() < end) {
            step();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls) throws Exception {
        // A timeout here is not fatal by itself; the check below turns it into an AssertionError
        // that names the screen actually shown.
        until(() -> cls.isInstance(top()), 15000);
        if (!cls.isInstance(top())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the screen is " + name());
        }
        return (T) top();
    }

    public String name() {
        return top() == null ? "none" : top().getClass().getSimpleName();
    }

    public void click(int id) throws Exception {
        // If the id is not in the top screen's layout, findViewById returns null and the click
        // fails; the step afterwards lets the app act on the click.
        View view = top().findViewById(id);
        view.performClick();
        step();
    }

    /**
     * Sets text without stepping, so typing alone sends nothing through the looper.
     */
    public void type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
    }

    /** The text of the latest toast; ToastUtils puts it in a TextView of its own view. */
    public static String toast() {
        // Returns the latest toast of the test, even if it was shown earlier; callers wait for a
        // specific text instead of relying on a fresh toast.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View text = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return text instanceof TextView ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Draws the screen into a PNG file. */
    public void screenshot(String path) throws Exception {
        View decor = top().getWindow().getDecorView();
        // Width and height are at least 1, because createBitmap rejects a zero size, as for a
        // screen that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The process goes: its screens get no more callbacks; its service lets go of the push link. */
    public void close() {
        // The screens are dropped without lifecycle callbacks, just as when a process is killed.
        stack.clear();
        for (ServiceController<? extends Service> c : services.values()) c.destroy();
        services.clear();
        // The process ends here on a device: the push service's connect thread must not outlive it.
        MsgEvent.getMsgEvent().clearConnectListener();
        // Each thread named "mina" has its looper quit and is interrupted, then gets up to 2 s to
        // end.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("mina".equals(thread.getName()) && thread instanceof HandlerThread) {
                ((HandlerThread) thread).quit();
                thread.interrupt();
                try {
                    thread.join(2000);
                } catch (InterruptedException ignored) {
                    // the test ends anyway
                }
            }
        }
    }
}
