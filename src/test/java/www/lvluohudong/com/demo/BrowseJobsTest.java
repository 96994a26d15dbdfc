/*
 * Checks start-up routing and the main screen's four tabs through AppRobot's helpers. Each test
 * opens a screen and waits or settles until server data is bound. It lays the screen out so list
 * rows exist, then checks texts and which screen the app started next. The start-up test covers a
 * first launch and a later launch in one application, so the later one sees the preferences the
 * first left behind. The private pull helper sends a finger drag that the refresh views answer
 * with a reload or a next page. The hot-tab test uses a controller to take the activity through
 * its lifecycle.
 */
package www.lvluohudong.com.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.ui.activity.EventDetailsActivity;
import www.lvluohudong.com.demo.ui.activity.HomeActivity;
import www.lvluohudong.com.demo.ui.activity.ImageNavigationActivity;
import www.lvluohudong.com.demo.ui.activity.MainActivity;
import www.lvluohudong.com.demo.ui.activity.OneDownloadActivity;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and the four tabs of the main screen. */
public class BrowseJobsTest extends AppRobot {

    @Test
    public void startRoutesFirstAndLaterLaunches() {
        // On a first start, the home screen forwards to the intro, finishes itself and leaves
        // is_first_start set in the "config" preferences.
        Activity home = open(HomeActivity.class);
        assertNextScreen(OneDownloadActivity.class, null);
        assertTrue(home.isFinishing());
        assertTrue(new SharedPreferencesUtil(app, "config").getBoolean("is_first_start"));

        Activity intro = open(OneDownloadActivity.class);
        // The URI's last path segment is parsed as a resource id, so the intro must play a clip
        // from the raw resources.
        Uri clip = Uri.parse(shadowOf((VideoView) view(intro, R.id.videoview)).getVideoURIString());
        assertEquals("raw", app.getResources().getResourceTypeName(Integer.parseInt(clip.getLastPathSegment())));
        click(intro, R.id.immediately_on_aod);
        // The splash's "number" extra differs by button: "log" after immediately_on_aod, "main"
        // after skip_login_aod.
        assertEquals("log", assertNextScreen(ImageNavigationActivity.class, null).getStringExtra("number"));
        click(open(OneDownloadActivity.class), R.id.skip_login_aod);
        assertEquals("main", assertNextScreen(ImageNavigationActivity.class, null).getStringExtra("number"));

        // This second home start sees the saved first-start flag and goes straight to the splash.
        open(HomeActivity.class);
        Intent splash = assertNextScreen(ImageNavigationActivity.class, null);
        assertEquals("main", splash.getStringExtra("number"));
        // Built from the exact intent the app started, so the splash sees the same extras.
        Activity nav = Robolectric.buildActivity(ImageNavigationActivity.class, splash).setup().get();
        // No screen is started during setup; the forward to MainActivity comes only once the
        // splash is finishing, which waitFor drives by running the looper for up to 5 s.
        assertNull(nextScreen());
        waitFor(() -> nav.isFinishing());
        assertNextScreen(MainActivity.class, null);

        // With a saved token, the intro forwards to the splash with "main" at once, without a
        // click.
        login(LUO);
        open(OneDownloadActivity.class);
        assertEquals("main", assertNextScreen(ImageNavigationActivity.class, null).getStringExtra("number"));
    }

    @Test
    public void eventsTabListsEventsAndOpensOne() {
        MainActivity main = open(MainActivity.class);
        TabLayout tabs = view(main, R.id.mTb_am);
        assertEquals(4, tabs.getTabCount());
        String[] names = {"活动", "推荐", "热门", "最新"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        // The main screen opens on index 1, the second tab, in both the tab bar and the pager.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) view(main, R.id.mVp_am)).getCurrentItem());

        // The events list fills only once the server's two events come back, so waitFor polls the
        // adapter count.
        tabs.getTabAt(0).select();
        settle();
        ListView list = view(main, R.id.listActivity);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The ListView creates child rows only when laid out; before this, getChildAt returns
        // null.
        layout(main);
        View open = list.getChildAt(0), ended = list.getChildAt(1);
        assertEquals("城市美食探店", text(open, R.id.titleActivity));
        assertEquals("立即参与", text(open, R.id.immediatelyParticipateActivity));
        assertEquals("2030-12-31", text(open, R.id.endDateActivity));
        assertEquals("夏日街舞挑战", text(ended, R.id.titleActivity));
        assertEquals("已结束", text(ended, R.id.immediatelyParticipateActivity));
        // The ended event's arrow is INVISIBLE, keeping its space, not GONE.
        assertEquals(View.INVISIBLE, ended.findViewById(R.id.arrowRedActivity).getVisibility());

        // The ended row at position 1 goes through the list's item listener; its details screen
        // must get "id" "1".
        list.performItemClick(ended, 1, 0);
        assertNextScreen(EventDetailsActivity.class, "1");
    }

    @Test
    public void recommendTabShowsSectionsAndPullDownPrepends() {
        MainActivity main = open(MainActivity.class);
        ViewPager banner = view(main, R.id.previewFr);
        waitFor(() -> banner.getAdapter() != null);
        LinearLayout dots = view(main, R.id.linearFr);
        // Two indicator dots, one for each banner page.
        assertEquals(2, dots.getChildCount());
        int first = banner.getCurrentItem();
        // idleFor moves the looper clock 3.1 s ahead and runs whatever came due, so the banner's
        // timed scroll must advance it exactly one page, to first + 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(first + 1, banner.getCurrentItem());

        assertEquals(4, ((GridView) view(main, R.id.recommendVideo_Fr)).getAdapter().getCount());
        assertEquals(4, ((GridView) view(main, R.id.recommendUPVideo_Fr)).getAdapter().getCount());
        assertEquals(6, ((GridView) view(main, R.id.recommendActivityVideo_Fr)).getAdapter().getCount());
        GridView ups = view(main, R.id.recommendUP_Fr);
        assertTrue(ups.getAdapter().getCount() > 0);
        // getView with a null convertView inflates a fresh cell, so its text is readable without
        // laying the grid out.
        View up = ups.getAdapter().getView(0, null, ups);
        assertTrue(text(up, R.id.numberVideo_Gru).matches("\\d+个视频"));
        assertEquals("城市美食探店", text(main, R.id.titleRecommend_Fr));

        GridView videos = view(main, R.id.recommendVideo_Fr);
        // A null view is allowed here; the listener still gets position 0, and the details intent
        // must carry a numeric id.
        videos.performItemClick(null, 0, 0);
        assertTrue(assertNextScreen(VideoDetailsActivity.class, null).getStringExtra("id").matches("\\d+"));
        click(main, R.id.activity_Fr);
        assertNextScreen(EventDetailsActivity.class, "2");

        RecyclerView more = view(main, R.id.recycle_Fr);
        // The lower list is empty until the first pull-down, which must bring 6 rows.
        assertEquals(0, more.getAdapter().getItemCount());
        View refresh = view(main, R.id.refresh_Fr);
        pull(refresh, 1);
        waitFor(() -> more.getAdapter().getItemCount() == 6);
        layout(main);
        assertTrue(text(more.findViewHolderForAdapterPosition(0).itemView, R.id.title_Irrv).length() > 0);
        int shown = 6;
        // Pulls at most five more times until the toast reads "暂无更多"; shown keeps the count from
        // before the last pull. The assertion below then proves the pull that raised the toast
        // added nothing.
        for (int i = 0; i < 5 && !"暂无更多".equals(toast()); i++) {
            shown = more.getAdapter().getItemCount();
            pull(refresh, 1);
            settle();
        }
        assertEquals("暂无更多", toast());
        assertEquals(shown, more.getAdapter().getItemCount());
    }

    @Test
    public void hotTabPullDownOpenAndLikeOnReturn() {
        // A controller instead of open, so the test can later take this same activity through
        // pause, stop, restart, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) view(main, R.id.mTb_am)).getTabAt(2).select();
        settle();
        RecyclerView rows = view(main, R.id.hotRecycle_Fh);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // The hot list already holds all 5 rows, so a pull-down must only show the toast and leave
        // the count at 5.
        pull(view(main, R.id.refresh_Fh), 1);
        waitFor(() -> "暂无更多".equals(toast()));
        assertEquals(5, rows.getAdapter().getItemCount());

        layout(main);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Echo", text(row, R.id.userName_Rh));
        // Praise and money are read before leaving for the details screen, so the values after the
        // return can be compared to them.
        int praise = Integer.parseInt(text(row, R.id.praise_Rh));
        double money = Double.parseDouble(text(row, R.id.money_Rh));
        row.findViewById(R.id.jumpVideoDetails_Rh).performClick();
        assertNextScreen(VideoDetailsActivity.class, "18");

        // zan_id 18 is the id the first row opened with, so on return that row must count one more
        // like: praise + 1 and money + 0.01.
        new SharedPreferencesUtil(app, "zan").putInt("zan_id", 18); // as a like on the details screen leaves it
        // This replays a return to the screen; afterwards the row shows the like and zan_id is
        // back to 0.
        controller.pause().stop().restart().start().resume();
        settle();
        layout(main);
        row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(praise + 1, Integer.parseInt(text(row, R.id.praise_Rh)));
        // A 1e-9 tolerance is needed because money + 0.01 is not exact in binary floating point.
        assertEquals(money + 0.01, Double.parseDouble(text(row, R.id.money_Rh)), 1e-9);
        assertEquals(0, new SharedPreferencesUtil(app, "zan").getInt("zan_id"));
    }

    @Test
    public void newestTabListsAndLoadsMore() {
        MainActivity main = open(MainActivity.class);
        ((TabLayout) view(main, R.id.mTb_am)).getTabAt(3).select();
        settle();
        RecyclerView rows = view(main, R.id.hotRecycle_Fn);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // Scrolling to the last of the five rows and laying out puts the list at its end, where an
        // upward drag (dir -1) must load five more, reaching 10.
        rows.scrollToPosition(4);
        layout(main);
        pull(view(main, R.id.refresh_Fn), -1);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
    }

    /** A finger drag on the view: dir 1 pulls down, -1 pulls up. */
    private void pull(View v, int dir) {
        // step is 60 dp in pixels, signed by dir; five moves from the view's centre span 300 dp,
        // e.g. 900 px at density 3.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, step = dir * 60 * v.getResources().getDisplayMetrics().density;
        // All events share the down time t, with moves 16 ms apart and the up at 100 ms, so they
        // form one continuous gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // The up comes at the last move's position, so release adds no extra distance.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 5 * step, 0));
        settle();
    }
}
