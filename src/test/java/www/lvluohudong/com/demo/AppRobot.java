package www.lvluohudong.com.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import www.lvluohudong.com.demo.application.SharedPreferencesUtil;

import static android.os.Looper.getMainLooper;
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

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
    }

    protected void login(String token) {
        new SharedPreferencesUtil(app, "Data").putString("token", token);
    }

    protected <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(app, cls);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the requests in flight come back and runs the main looper. */
    protected void settle() {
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

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the app opened (its Intent), or null. */
    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String pref(Activity activity, String file, String key) {
        return new SharedPreferencesUtil(activity, file).getString(key);
    }

    /** The SMS code the stand-in server sent to the phone last. */
    protected static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(new File("target/stub-server.log").toPath(), StandardCharsets.UTF_8);
        String code = null;
        for (String line : lines) {
            if (line.startsWith("sms " + phone + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }
}
