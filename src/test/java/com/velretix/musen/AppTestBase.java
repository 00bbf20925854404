package com.velretix.musen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

/** Starts the stand-in server once, points the JVM proxy at it and helps wait for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13912345678";
    protected static final String PASSWORD = "abc123";

    @BeforeClass
    public static void startServer() {
        int port = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /**
     * Each test ends with its work done: the server's answers in and the main looper idle, then its
     * screens closed, so that nothing of it draws while the next test's environment is set up (a
     * late answer or a tick of an SMS countdown then only reaches views no longer on screen). The
     * pause also lets xUtils' static 300 ms click guard pass before the next test's first tap.
     */
    @After
    public void settle() {
        answered();
        for (ActivityController<?> c : launched) c.close();
        launched.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server's answers stop coming: none has come for a pause. */
    protected static void answered() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        pause();
        for (int i = 0; i < 20 && !main.isIdle(); i++) {
            main.idleFor(java.time.Duration.ofMillis(50));
            pause();
        }
    }

    /** Runs the main looper until the condition holds (answers of the server come back there). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A tap at a person's pace: xUtils drops an @Event click within 300 ms (real time) of its last one. */
    protected static void tap(View v) {
        pause();
        v.performClick();
    }

    protected static void pause() {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger pulling the grid up at its end (or down at its start) far enough to refresh. */
    protected static void pull(PullToRefreshGridView ptr, boolean up) {
        ptr.getRefreshableView().setSelection(up ? ptr.getRefreshableView().getCount() - 1 : 0);
        waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        float y = up ? 150 : 10, dy = up ? -40 : 40;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + i * dy, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + 10 * dy, 0));
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return launch(cls, intent).get();
    }

    /** Starts a screen and keeps its controller, so a test can leave it and come back. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), cls));
        launched.add(c);
        return c.setup();
    }

    /** Logs the seed user in the way the login screen stores it. */
    protected static void loginSeedUser() {
        LuoHeadVertAppApplication app = LuoHeadVertAppApplication.getInstance();
        app.setActAndPwd(PHONE, PASSWORD, "1");
        app.SetLoginState(true);
    }

    /** The activity the app started last, as Robolectric recorded it. */
    protected static Intent nextStarted() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** All texts the view tree shows, joined by " | ". */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
        }
    }

    /** The code the stand-in server "sent" last to a phone, read from its SMS log. */
    protected static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stubserver.smslog",
                "target/stubserver-sms.log")));
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] p = lines.get(i).trim().split("\\s+");
            if (p.length >= 2 && p[0].equals(phone)) return p[1];
        }
        throw new AssertionError("no code for " + phone);
    }
}
