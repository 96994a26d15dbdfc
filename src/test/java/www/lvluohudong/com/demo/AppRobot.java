package www.lvluohudong.com.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import www.lvluohudong.com.demo.application.SharedPreferencesUtil;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a user does, against the stand-in server (stubs/server, started by the
 * run listener). Seed users: stubs/seed.json.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRobot {

    protected static final String LUO = "tok-luo-1";     // user 1, balance 60 yuan
    protected static final String QIANG = "tok-qiang-2"; // user 2, balance 12 yuan

    protected Application app;
    private int logFrom;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Counts the log lines already present, so the https check after the test judges only this
        // test's traffic.
        logFrom = serverLog().size();
    }

    /** No network for the app's API (the stand-in server drops its calls) until {@link #online()} or the test's end. */
    protected static void offline() {
        System.setProperty("stub.down", "true");
    }

    /**
     * Runs after every test, passed or failed, so an offline() test never leaves the next test
     * without network.
     */
    @After
    public void online() {
        System.clearProperty("stub.down");
    }

    /** Every job: the backend's calls (logins, tokens, codes) and the APK download go over https only. */
    @After
    public void backendTrafficIsEncrypted() throws Exception {
        List<String> lines = serverLog();
        // Math.min keeps subList valid if the log is now shorter than at set-up.
        for (String line : lines.subList(Math.min(logFrom, lines.size()), lines.size())) {
            assertFalse(line, line.matches("\\S+ http://\\S+(/api/|get_version|\\.apk).*"));
        }
    }

    protected void login(String token) {
        new SharedPreferencesUtil(app, "Data").putString("token", token);
    }

    protected <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(app, cls);
        // Extras come in key, value pairs. A trailing key without a value is ignored.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(cls, intent);
    }

    /** Opens the screen for this Intent (e.g. one the app started) and lets it settle. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the requests in flight come back and runs the main looper. */
    protected void settle() {
        // Eight rounds of a 60 ms sleep plus a looper idle, about half a second, give network
        // calls on other threads time to post back to the main thread.
        for (int i = 0; i < 8; i++) {
            idle(60);
        }
    }

    protected void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Waits (up to 5 s) until the condition holds, running the main looper meanwhile. */
    protected void waitFor(Callable<Boolean> condition) {
        try {
            // 100 rounds of 50 ms make the 5 s. The condition is checked once more after the last
            // round, so a result that arrives in the final idle still counts.
            for (int i = 0; i < 100; i++) {
                if (condition.call()) {
                    return;
                }
                idle(50);
            }
            assertTrue("condition not met", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static <V extends View> V view(Activity activity, int id) {
        V v = activity.findViewById(id);
        // The message is built even when the view exists, so id must be a real resource id or
        // getResourceEntryName throws.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    protected void click(Activity activity, int id) {
        view(activity, id).performClick();
        settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The text of the TextView with this id inside a row or other view. */
    protected static String text(View v, int id) {
        // Unlike text(Activity, int) there is no null check: a missing id gives a
        // NullPointerException.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays the list out on a tall area and returns row i's view. */
    protected View row(RecyclerView list, int i) {
        settle();
        // Rows outside the laid-out area have no view holder, so the list is measured and laid out
        // on a fixed 1080 × 4000 px area before the lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, h);
        return h.itemView;
    }

    /** Lays the screen out again at its size (so list rows exist) and lets it settle. */
    protected void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // Uses the decor view's current size. A screen that was never laid out is 0 × 0 and gets
        // no rows.
        d.measure(View.MeasureSpec.makeMeasureSpec(d.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(d.getHeight(), View.MeasureSpec.EXACTLY));
        d.layout(0, 0, d.getWidth(), d.getHeight());
        settle();
    }

    /** A finger tap on the view's centre, which (unlike performClick) honours a view made unclickable. */
    protected void tap(View v) {
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same view-local point, 50 ms apart, form a tap that goes through the
        // view's own touch handling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The resource an ImageView's drawable was made from. */
    protected static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the app opened (its Intent), or null. */
    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next screen of the app that was started (intents without a component, e.g. permission requests, skipped), or null. */
    protected Intent nextScreen() {
        // Each started() call removes that intent from the queue, so intents skipped here are gone
        // for later calls too.
        for (Intent i = started(); i != null; i = started()) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** Asserts the next screen is cls (null: none) with this "id" extra (null: any), and returns its Intent. */
    protected Intent assertNextScreen(Class<?> cls, String id) {
        Intent i = nextScreen();
        // A null cls asserts that no screen was started. Pass a non-null id only with a non-null
        // cls, or getStringExtra runs on a null intent.
        assertEquals(cls == null ? null : cls.getName(), i == null ? null : i.getComponent().getClassName());
        if (id != null) {
            assertEquals(id, i.getStringExtra("id"));
        }
        return i;
    }

    /** Asserts the intent opens the screen cls. */
    protected static void assertScreen(Class<?> cls, Intent intent) {
        assertNotNull("no screen opened, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    protected static String pref(Activity activity, String file, String key) {
        return new SharedPreferencesUtil(activity, file).getString(key);
    }

    /** The SMS code the stand-in server sent to the phone last. */
    protected static String smsCode(String phone) throws Exception {
        String code = null;
        // The whole log is scanned and the last match kept, so the newest code wins. The code is
        // the text after the line's last space. Returns null if no line matches.
        for (String line : serverLog()) {
            if (line.startsWith("sms " + phone + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** The lines the stand-in server has logged so far (none before its log exists). */
    protected static List<String> serverLog() throws Exception {
        File log = new File("target/stub-server.log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : Collections.emptyList();
    }

    /** The bytes a file host of the stand-in server serves at this URL. */
    protected static byte[] get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    protected static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Stops at the first read that returns 0 or -1. The stream is closed only when reading
        // ends without an exception.
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        return b.toByteArray();
    }
}
