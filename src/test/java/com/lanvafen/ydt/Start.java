package com.lanvafen.ydt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvafen.ydt.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * The start (not part of the test suite): with the server stand-in running, launches SplashActivity as Android
 * would and plays the host: the main looper's clock runs with real time, each Activity the app starts is built
 * from its Intent on top of a back stack (singleTask/singleTop and FLAG_ACTIVITY_CLEAR_TOP reuse the one there
 * through onNewIntent), a finished one is taken off and its result passed to the one below; each Service the app
 * starts is created the first time and handed its Intent (onStartCommand), and printed. Each screen reached is
 * printed (class and visible texts, with toasts and dialogs); the last one is drawn to target/start.png.
 * <p>
 * {@code -Dstart.steps="a;b;..."} acts as the user, one step each time the screen has settled (see AppTest.act):
 * {@code id=text} types into the view of that id, any other step clicks the shown view with that text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /** A screen has settled when nothing was started or finished for this long (more than the splash's 2.5 s). */
    private static final long QUIET_MS = 4000;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<IntentForResult> startedBy = new ArrayList<>();
    private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
    private int toasts, serviceStarts;

    @Test
    public void start() throws Exception {
        StubServer.https(); // starts the server stand-in, also its HTTPS listener (the logo upload)
        open(new IntentForResult(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class), -1));
        settle();
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (step.isEmpty()) continue;
            Dialog dialog = ShadowDialog.getLatestDialog();
            View on = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : top().get().getWindow().getDecorView();
            System.out.println("> " + step + (AppTest.act(on, step) ? "" : " (not on the screen)"));
            settle();
        }
        View screen = top().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot of " + top().get().getClass().getSimpleName() + ": target/start.png");
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the app until nothing was started or finished for QUIET_MS, printing each screen it comes to rest on. */
    private void settle() throws Exception {
        long quiet = System.currentTimeMillis(), last = quiet;
        boolean changed = true;
        while (changed || System.currentTimeMillis() - quiet < QUIET_MS) {
            if (stack.isEmpty()) throw new IllegalStateException("the app has closed every screen");
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (follow()) {
                quiet = System.currentTimeMillis();
                changed = true;
            } else if (changed && now - quiet > 500) {
                print();
                changed = false;
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /** Opens what was started, closes what finished; whether anything happened. */
    private boolean follow() {
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; )
            started.add(i);
        Collections.reverse(started);
        for (IntentForResult i : started) open(i);
        boolean changed = !started.isEmpty();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; changed = true)
            startService(i);
        for (int n = stack.size() - 1; n >= 0; n--) {
            if (!stack.get(n).get().isFinishing()) continue;
            changed = true;
            boolean wasTop = n == stack.size() - 1;
            ActivityController<? extends Activity> controller = stack.remove(n);
            Activity done = (wasTop ? controller.pause().stop() : controller).destroy().get();
            IntentForResult request = startedBy.remove(n);
            if (!stack.isEmpty() && n > 0 && request.requestCode >= 0)
                shadowOf(stack.get(n - 1).get()).receiveResult(request.intent, shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            if (wasTop && !stack.isEmpty()) top().restart().resume();
        }
        return changed;
    }

    private void open(IntentForResult request) {
        Intent intent = request.intent;
        Class<? extends Activity> type;
        ActivityInfo info;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (Exception e) {
            System.out.println("(started outside the app: " + intent + ")");
            return;
        }
        int found = -1;
        for (int n = 0; n < stack.size(); n++)
            if (stack.get(n).get().getClass() == type && !stack.get(n).get().isFinishing()) found = n;
        boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && found == stack.size() - 1;
        if (found >= 0 && (reuse || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            for (int n = stack.size() - 1; n > found; n--) stack.get(n).get().finish();
            if (reuse) {
                follow();
                top().pause().newIntent(intent).resume();
                return;
            }
            stack.get(found).get().finish();
            follow();
        }
        if (!stack.isEmpty()) top().pause();
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
        if (!stack.isEmpty()) top().stop();
        stack.add(next);
        startedBy.add(request);
    }

    /** Creates the service the Intent names (the first time) and hands it the Intent (onStartCommand). */
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            System.out.println("service " + type.getName() + ": " + intent);
            services.computeIfAbsent(type, t -> Robolectric.buildService(t, intent).create())
                    .withIntent(intent).startCommand(0, ++serviceStarts);
        } catch (ClassNotFoundException e) {
            System.out.println("(service outside the app: " + intent + ")");
        }
    }

    private void print() {
        Activity activity = top().get();
        System.out.println("screen " + activity.getClass().getName() + ": " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return text.length() > 0 ? text.getText() + " | " : text.getHint() != null ? "[" + text.getHint() + "] | " : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }
}
