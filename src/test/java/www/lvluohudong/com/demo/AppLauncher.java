/*
 * Resolves the app's launcher activity from the package manager, then runs two starts in the same
 * application, so state the first start stores, such as preferences, is still there for the
 * second. On each start it builds the activity with Robolectric and pumps the main looper until
 * that screen starts another screen of the app or about four seconds pass. It then follows that
 * screen, up to five per start. After each screen, show walks the decor view through collect to
 * print the visible texts and, when the window has a size, draws it to a PNG.
 */
package www.lvluohudong.com.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app the way the launcher does, twice (first start and
 * a later start), follows each screen it opens, prints the screen's visible texts and saves a PNG
 * of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Restricting the launcher query to this package makes resolveActivity pick the app's own
        // entry screen, the same query a home screen makes.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // An explicit component lets the loop read the activity class back through getComponent.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        for (int run = 1; run <= 2; run++) {
            System.out.println("== start " + run);
            Intent next = launcher;
            // Each start follows at most five screens, so screens that keep starting one another
            // still end; a null next ends the chain early.
            for (int screens = 0; next != null && screens < 5; screens++) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // setup drives create, start, post-create, resume and visible, so the layout is
                // attached before the looper runs.
                Activity activity = Robolectric.buildActivity(cls, next).setup().get();
                // Cleared so that a null left after polling means this screen opened nothing and
                // the chain stops.
                next = null;
                // Up to 40 polls of 100 ms each, about four seconds, so a screen that moves on
                // only after a background result is still followed.
                for (int i = 0; i < 40 && next == null; i++) {
                    Thread.sleep(100);
                    // idle runs the main-looper tasks already posted, such as results that
                    // background threads handed back during the sleep.
                    shadowOf(getMainLooper()).idle();
                    // getNextStartedActivity removes and returns the oldest intent the application
                    // has started and not yet handed out, or null.
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    // Resetting to null keeps the loop polling, since it only exits on a non-null
                    // next.
                    if (next != null && next.getComponent() == null) {
                        next = null; // not a screen of the app (e.g. the permission request)
                    }
                }
                // Captured after polling, so the picture shows the screen as it was when it moved
                // on or timed out; names run 1-0, 1-1, 2-0 and so on.
                show(activity, run + "-" + screens);
            }
        }
    }

    /**
     * Prints the class's simple name followed by each visible non-empty text as " [text]", then
     * renders the decor view into a bitmap of its own size.
     */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(activity.getClass().getSimpleName() + ":" + texts);
        // A decor view that was never laid out has zero width or height, and createBitmap rejects
        // a zero size, so such a screen is only printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + "-" + activity.getClass().getSimpleName() + ".png"))) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Depth-first in child order, so texts come out in view-tree order; a hidden or gone view cuts
     * off its whole subtree.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are collected as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
