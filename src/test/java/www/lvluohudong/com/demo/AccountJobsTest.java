/*
 * Robolectric tests that drive the app's account-side screens through AppRobot helpers: open
 * launches an activity, click and tap deliver input, waitFor and settle let background work
 * finish, and serverLog lists the requests the stub server has logged. Several tests note
 * serverLog().size() before acting and pass it to served, so that only requests made during the
 * test count. Started activities are checked by draining Robolectric's started-intent queue:
 * clearStarted runs right before the action whose intent is expected, and a null from started() is
 * taken to mean nothing was launched.
 */
package www.lvluohudong.com.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import www.lvluohudong.com.demo.application.MyReceiver;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.bean.MakeHistoryBean;
import www.lvluohudong.com.demo.ui.activity.AboutZhanTuActivity;
import www.lvluohudong.com.demo.ui.activity.EventDetailsActivity;
import www.lvluohudong.com.demo.ui.activity.LogPhoneActiviry;
import www.lvluohudong.com.demo.ui.activity.MainActivity;
import www.lvluohudong.com.demo.ui.activity.MyHomePageActivity;
import www.lvluohudong.com.demo.ui.activity.MyMessageActivity;
import www.lvluohudong.com.demo.ui.activity.MyWatchHistoryActivity;
import www.lvluohudong.com.demo.ui.activity.SetActivity;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;
import www.lvluohudong.com.demo.ui.activity.WebActivity;
import www.lvluohudong.com.demo.view.Switchbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's account state, watch history, settings (cache, log out, switch), about, feedback, update, pushes. */
public class AccountJobsTest extends AppRobot {

    // Logged in, get_user_info fills the drawer, sets the push alias and the home-page row opens MyHomePage.
    @Test
    public void drawerShowsTheLoggedInUserAndOpensHisHomePage() {
        // The assertions below expect the server's user info for LUO: name 小萝 and push alias
        // app_alias_1.
        login(LUO);
        MainActivity main = open(MainActivity.class);
        // Polls until get_user_info has been applied; the name must then appear both in the view
        // and in the Data preferences.
        waitFor(() -> "小萝".equals(text(main, R.id.userName_PullAm)));
        assertEquals(View.VISIBLE, view(main, R.id.homePageSidePull).getVisibility());
        assertEquals(View.INVISIBLE, view(main, R.id.titleSidePullAm).getVisibility());
        assertEquals("小萝", pref(main, "Data", "user_name"));
        assertEquals("app_alias_1", pref(main, "jpush", "alias"));
        // The avatar replaces the placeholder once it loads, as judged by isPlaceholder.
        waitFor(() -> !isPlaceholder(view(main, R.id.headSmall_Am)));

        // Cleared so that the launch of MainActivity is not mistaken for the row's intent.
        clearStarted();
        click(main, R.id.homePageSidePull);
        assertScreen(MyHomePageActivity.class, started());
        assertNull("the row opens one screen", started());
    }

    // Logged out, the drawer offers to log in and its login text opens LogPhone.
    @Test
    public void drawerOffersLoginWhenLoggedOut() throws Exception {
        // The log length is taken first so that served only matches requests made by this
        // MainActivity.
        int from = serverLog().size();
        MainActivity main = open(MainActivity.class);
        waitFor(() -> served(from, "get_user_info"));
        // Lets the response be applied after the request is logged, before visibility is checked.
        settle();
        assertEquals(View.VISIBLE, view(main, R.id.titleSidePullAm).getVisibility());
        assertEquals(View.INVISIBLE, view(main, R.id.homePageSidePull).getVisibility());
        assertTrue(isPlaceholder(view(main, R.id.headSmall_Am)));
        // When logged out, the alias is stored as an empty string.
        assertEquals("", pref(main, "jpush", "alias"));
        clearStarted();
        click(main, R.id.titleSidePullAm);
        assertScreen(LogPhoneActiviry.class, started());
    }

    // Two videos watched show newest first; a tap reopens the video.
    @Test
    public void watchHistoryListsWatchedVideosAndReopensThem() {
        // Each opened video adds a history entry; the one opened last is expected at the top.
        open(VideoDetailsActivity.class, "id", "1");
        open(VideoDetailsActivity.class, "id", "2");
        MyWatchHistoryActivity history = open(MyWatchHistoryActivity.class);
        RecyclerView list = view(history, R.id.recycle_Awh);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, view(history, R.id.noHistory_Awh).getVisibility());
        View row0 = row(list, 0);
        assertEquals("公园里的 breaking", text(row0, R.id.title_Irmc));
        assertEquals("街舞 freestyle", text(row(list, 1), R.id.title_Irmc));
        clearStarted();
        // Row 0 is video 2, the last opened, so tapping it should relaunch the details screen with
        // id 2.
        row0.performClick();
        Intent intent = started();
        assertScreen(VideoDetailsActivity.class, intent);
        assertEquals("2", intent.getStringExtra("id"));
    }

    // Watch history rules: watching a video again moves it to the front instead of listing it twice; the list is capped.
    @Test
    public void watchHistoryDropsDuplicatesAndIsCapped() {
        // Seeds 100 entries: video 2 at index 50 and oldN at every other index N.
        List<MakeHistoryBean> old = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            MakeHistoryBean b = new MakeHistoryBean();
            b.setVideoUrl(i == 50 ? "2" : "old" + i);
            old.add(b);
        }
        new SharedPreferencesUtil(app, "Data").putString("historyList", new Gson().toJson(old));
        open(VideoDetailsActivity.class, "id", "2");
        List<MakeHistoryBean> now = history();
        // Trace: video 2 moves from index 50 to 0, the other 99 keep their order, so old51 stays
        // at index 51 and the size stays 100.
        assertEquals(100, now.size());
        assertEquals("2", now.get(0).getVideoUrl());
        assertEquals("old51", now.get(51).getVideoUrl());
        open(VideoDetailsActivity.class, "id", "1");
        now = history();
        // Video 1 is new, so it goes to the front and 2 shifts to index 1, and one entry is
        // dropped to keep the size at 100.
        assertEquals(100, now.size());
        assertEquals("1", now.get(0).getVideoUrl());
        assertEquals("2", now.get(1).getVideoUrl());
    }

    /**
     * Reads the stored history back as the JSON list format the test seeded.
     */
    private List<MakeHistoryBean> history() {
        return new Gson().fromJson(new SharedPreferencesUtil(app, "Data").getString("historyList"),
                new TypeToken<List<MakeHistoryBean>>() {
                }.getType());
    }

    // Watch history: nothing watched yet.
    @Test
    public void watchHistoryIsEmptyBeforeAnyVideo() {
        MyWatchHistoryActivity history = open(MyWatchHistoryActivity.class);
        assertEquals(View.VISIBLE, view(history, R.id.noHistory_Awh).getVisibility());
    }

    // A file in the cache is shown, cleared and the size drops to 0K; an empty cache says so.
    @Test
    public void clearCacheEmptiesTheCacheDir() throws Exception {
        // 2048 bytes shows as exactly 2.00KB, so the size is divided by 1024.
        File junk = cacheFile(app.getCacheDir(), "img.tmp", 2048);
        SetActivity set = open(SetActivity.class);
        assertEquals("2.00KB", text(set, R.id.cacheSize_As));
        click(set, R.id.clearCache_As);
        assertEquals("清理完成", toast());
        assertEquals("0K", text(set, R.id.cacheSize_As));
        assertFalse(junk.exists());

        // A second clear on the now-empty cache reports it as already clean.
        click(set, R.id.clearCache_As);
        assertEquals("你的内存已经很干净了", toast());
    }

    // Rule: the cache size string counts nested and external cache files; under 1 KB reads "0K"
    // (and so counts as clean), KB and MB with two decimals.
    @Test
    public void cacheSizeFormatting() throws Exception {
        // External storage must read as mounted so that the external cache dir exists and is
        // counted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1000 bytes is under 1024, so it shows as 0K, and clearing treats the cache as clean and
        // leaves the file in place.
        File small = cacheFile(app.getCacheDir(), "a.tmp", 1000);
        SetActivity set = open(SetActivity.class);
        assertEquals("0K", text(set, R.id.cacheSize_As));
        click(set, R.id.clearCache_As);
        assertEquals("你的内存已经很干净了", toast());
        assertTrue(small.exists());

        // A nested directory adds 1560 bytes: 1000 + 1560 = 2560 bytes, which is 2.50KB.
        cacheFile(new File(app.getCacheDir(), "glide/x"), "b.tmp", 1560);
        assertEquals("2.50KB", text(open(SetActivity.class), R.id.cacheSize_As));

        // The size is chosen so that 2560 plus this file is 1536 × 1024 bytes, which is only
        // reached if the external dir is counted.
        File ext = cacheFile(app.getExternalCacheDir(), "c.tmp", 1536 * 1024 - 2560); // total 1.5 MB
        set = open(SetActivity.class);
        assertEquals("1.50MB", text(set, R.id.cacheSize_As));
        click(set, R.id.clearCache_As);
        assertEquals("0K", text(set, R.id.cacheSize_As));
        assertFalse(ext.exists());
    }

    // Logged out there is nothing to log out of; logged in it drops the token and alias,
    // opens LogPhone and closes the open screens.
    @Test
    public void logOutClearsTheSessionAndClosesScreens() {
        // First pass is logged out: clicking log out only toasts and launches nothing.
        SetActivity set = open(SetActivity.class);
        clearStarted();
        click(set, R.id.withdrawAccount_As);
        assertEquals("用户未登录", toast());
        assertNull(started());

        login(LUO);
        MainActivity main = open(MainActivity.class);
        // Waits for the alias to be set, so the log-out can be seen clearing it.
        waitFor(() -> "app_alias_1".equals(pref(main, "jpush", "alias")));
        SetActivity set2 = open(SetActivity.class);
        clearStarted();
        click(set2, R.id.withdrawAccount_As);
        assertEquals("", pref(set2, "Data", "token"));
        assertEquals("", pref(set2, "jpush", "alias"));
        assertScreen(LogPhoneActiviry.class, started());
        // MainActivity is finishing as well, which shows that log-out closes earlier screens and
        // not only the current one.
        assertTrue(main.isFinishing());
        assertTrue(set2.isFinishing());
    }

    // The settings switch flips with each tap.
    @Test
    public void settingsSwitchToggles() {
        SetActivity set = open(SetActivity.class);
        Switchbutton sw = view(set, R.id.switchbutton_As);
        // Starts from whatever the shared switchbutton preference holds, so the flips are checked
        // relative to that value.
        boolean before = sw.readSwitchButtonState();
        // Each tap has to end in a finger lift, since Switchbutton flips only on ACTION_UP.
        tap(sw);
        assertEquals(!before, sw.readSwitchButtonState());
        tap(sw);
        assertEquals(before, sw.readSwitchButtonState());
    }

    // The drawer's About row shows the app's version name.
    @Test
    public void aboutShowsTheVersionName() {
        MainActivity main = open(MainActivity.class);
        clearStarted();
        click(main, R.id.regardPageSidePull);
        // follow asserts that the intent targets the About screen, then opens that screen with the
        // same intent.
        Activity about = follow(started(), AboutZhanTuActivity.class);
        // Expects the version name 1.0 shown with a V prefix, the same V+versionName form the
        // update check compares against.
        assertEquals("V1.0", text(about, R.id.versionConde));
    }

    // The drawer's feedback row opens the feedback web page.
    @Test
    public void feedbackOpensItsWebPage() {
        MainActivity main = open(MainActivity.class);
        clearStarted();
        click(main, R.id.feedbackPageSidePull);
        Activity web = follow(started(), WebActivity.class);
        assertEquals("意见反馈", text(web, R.id.title_it));
        WebView page = view(web, R.id.web_Aw);
        // Robolectric's WebView shadow records the last URL the page was asked to load.
        assertEquals("http://h5.videoapp.example/opinion/index.html", shadowOf(page).getLastLoadedUrl());
    }

    // The update check and its rule: the server's version equal to "V"+versionName shows nothing; another
    // version shows a forced dialog whose button downloads and installs the APK.
    @Test
    public void forcedUpdateWhenTheServerHasAnotherVersion() throws Exception {
        int from = serverLog().size();
        open(MainActivity.class);
        // First run: the stub's default version matches, so no dialog appears after get_version.
        waitFor(() -> served(from, "get_version"));
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // This property makes the stub report 2.0 for the next MainActivity. It is cleared in
        // finally so later tests see the default again.
        System.setProperty("stub.version", "2.0");
        try {
            open(MainActivity.class);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            System.clearProperty("stub.version");
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新！", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本，请更新后使用", shadowOf(dialog).getMessage().toString());
        // Not cancelable, so the user cannot close the dialog without updating.
        assertFalse(shadowOf(dialog).isCancelable());
        clearStarted();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs in the background; waits until the install intent is queued.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("client.apk", apk.getName());
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // The downloaded file must match what the stub served: 22 bytes starting with 'P'.
        assertEquals(22, bytes.length);
        assertEquals('P', bytes[0]);
    }

    // An opened push routes by its type; videos/activity also report the open (app_push/collect_preview).
    @Test
    public void openedPushRoutesByType() throws Exception {
        int from = serverLog().size();
        // push hands MyReceiver a notification-opened broadcast carrying this JSON extra.
        push("{\"type\":\"videos\",\"id\":17}");
        Intent video = started();
        assertScreen(VideoDetailsActivity.class, video);
        assertEquals("17", video.getStringExtra("id"));
        // The launch comes from a receiver with the app context, which needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        assertTrue((video.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        push("{\"type\":\"activity\",\"id\":2}");
        Intent event = started();
        assertScreen(EventDetailsActivity.class, event);
        assertEquals("2", event.getStringExtra("id"));

        // zan, comment and follow all open the messages screen.
        for (String type : new String[]{"zan", "comment", "follow"}) {
            push("{\"type\":\"" + type + "\",\"id\":5}");
            assertScreen(MyMessageActivity.class, started());
        }
        push("{\"type\":\"other\"}");
        // An empty extra must neither throw nor launch anything.
        push("");
        assertNull("unknown or empty pushes open nothing", started());

        // The open reports are sent in the background, so this waits for both, each matched by its
        // path, type and id.
        waitFor(() -> served(from, "app_push/collect_preview", "type=videos", "id=17")
                && served(from, "app_push/collect_preview", "type=activity", "id=2"));
    }

    /**
     * Calls the receiver directly with the app context, then settles so that launches and requests
     * take effect before the caller checks them.
     */
    private void push(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        new MyReceiver().onReceive(app, intent);
        settle();
    }

    /** Whether the server logged, after line {@code from}, a request with all these parts. */
    private static boolean served(int from, String... parts) throws Exception {
        // A line matches only when it contains every part, so the parts act as an AND filter.
        // Starting at from skips requests logged before the caller's snapshot.
        List<String> lines = serverLog();
        for (String line : lines.subList(from, lines.size())) {
            boolean all = true;
            for (String p : parts) {
                all &= line.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties Robolectric's queue of started-activity intents.
     */
    private void clearStarted() {
        shadowOf(app).clearNextStartedActivities();
    }

    private <T extends Activity> T follow(Intent intent, Class<T> cls) {
        assertScreen(cls, intent);
        return open(cls, intent);
    }

    private static File cacheFile(File dir, String name, int size) throws Exception {
        // mkdirs lets callers pass nested paths such as glide/x. The file is filled with size zero
        // bytes.
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    private boolean isPlaceholder(View v) {
        Drawable d = ((ImageView) v).getDrawable();
        // Identifies the placeholder by matching the drawable's intrinsic width to that of the
        // placeholder mipmap.
        return d.getIntrinsicWidth() == app.getResources().getDrawable(R.mipmap.open_to_booking_figure).getIntrinsicWidth();
    }
}
