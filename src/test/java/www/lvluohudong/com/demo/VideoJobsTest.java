package www.lvluohudong.com.demo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.ui.activity.LogPhoneActiviry;
import www.lvluohudong.com.demo.ui.activity.MyCollectionActivity;
import www.lvluohudong.com.demo.ui.activity.MyFansActivity;
import www.lvluohudong.com.demo.ui.activity.OthersHomePageActivity;
import www.lvluohudong.com.demo.ui.activity.ReplyAllActivity;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video screen and the comment, reply and share screens hanging off it. */
public class VideoJobsTest extends AppRobot {

    /**
     * Controller of the most recent watch call; the restart sequences act on it, so they restart
     * whichever video was opened last. The offline test builds its activity without storing it
     * here.
     */
    private ActivityController<VideoDetailsActivity> ctl;

    /** Opens the video screen and waits for its details (videos/get_detail). */
    private VideoDetailsActivity watch(String id) {
        // setup() runs create, start and resume; the video id travels as a String extra named
        // "id".
        ctl = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("id", id)).setup();
        VideoDetailsActivity a = ctl.get();
        // The title is only filled once the details arrive, so a non-empty title marks the load as
        // done.
        waitFor(() -> text(a, R.id.title_Avd).length() > 0);
        return a;
    }

    /** Opens the comments popup from the video screen and waits for its first page. */
    private View comments(VideoDetailsActivity a) {
        click(a, R.id.comments_Avd);
        // Read straight after the click, so this is the comments popup just shown, not an older
        // one.
        PopupWindow p = popup();
        assertTrue(p.isShowing());
        RecyclerView r = p.getContentView().findViewById(R.id.recycle_Pvr);
        // The adapter is only set once the first page has loaded, even when that page is empty;
        // count() relies on this.
        waitFor(() -> r.getAdapter() != null);
        return p.getContentView();
    }

    private PopupWindow popup() {
        // Robolectric's most recently shown popup, or null if none has been shown;
        // loggedOutActionsOpenLogin asserts on that null.
        return shadowOf(app).getLatestPopupWindow();
    }

    private String rowText(RecyclerView r, int i, int id) {
        return text(row(r, i), id);
    }

    private static int count(View root, int id) {
        // Throws if the id is not a RecyclerView or its adapter has not been set yet, so call it
        // after comments() has waited.
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /** Pulls the list inside a SmartRefreshLayout up past its end, as a finger does. */
    private void pullUp(View refresh) {
        // Traced: down at y=600, a small move to 560, a move to 200, then up at 200, all at x=100,
        // makes a 400-pixel upward drag.
        float[] ys = {600, 560, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // Event times are 0, 20, 40 and 60 ms, with a down time of 0, so the events arrive in
            // order like one gesture.
            MotionEvent e = MotionEvent.obtain(0, i * 20, actions[i], 100, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
        // Lets the load-more request the drag starts run before the caller checks the list.
        settle();
    }

    /** Share behaviours (users_behavior_for_videos type 5) the stand-in server has logged for the video. */
    private static long shares(int video) throws Exception {
        // The id must be preceded by '{' or a space and followed by ',' or '}', so shares(1) does
        // not count a line holding "id=10,".
        return serverLog().stream()
                .filter(l -> l.contains("users_behavior_for_videos {") && l.contains("type=5")
                        && l.matches(".*[{ ]id=" + video + "[,}].*")).count();
    }

    @Test
    public void watchShowsTheVideoAndLeadsToItsAuthorAndRelatedVideos() {
        // No login comes first, so this checks the logged-out view of the screen.
        VideoDetailsActivity a = watch("2");
        assertEquals("Mia", text(a, R.id.userName_Avd));
        assertEquals("公园里的 breaking", text(a, R.id.title_Avd));
        assertTrue(text(a, R.id.fansNumber_Avd).matches("\\d+粉丝"));
        assertTrue(text(a, R.id.money_Avd).matches("¥\\d+\\.\\d\\d?"));
        assertTrue(text(a, R.id.playBumberAndTime_Avd), text(a, R.id.playBumberAndTime_Avd).matches("\\d+次播放   0'58''"));
        // Opening a video records it in the "historyList" JSON array of the "Data" prefs, and the
        // video's id is stored as its "videoUrl".
        String history = pref(a, "Data", "historyList");
        assertTrue(history, history.startsWith("[{") && history.contains("\"title\":\"公园里的 breaking\"")
                && history.contains("\"videoUrl\":\"2\""));

        assertEquals(View.VISIBLE, view(a, R.id.logYN_Avd).getVisibility());
        click(a, R.id.logYN_Avd);
        assertScreen(LogPhoneActiviry.class, started());
        click(a, R.id.othersHomePage_Avd);
        Intent author = started();
        assertScreen(OthersHomePageActivity.class, author);
        assertEquals("3", author.getStringExtra("id"));

        RecyclerView related = view(a, R.id.recycle_Avd);
        // Opening the first related row starts video 7 and finishes this screen.
        assertEquals(6, related.getAdapter().getItemCount());
        assertEquals("深夜烧烤摊", rowText(related, 0, R.id.title_Irvdrv)); // the author's own videos first
        row(related, 0).performClick();
        Intent next = started();
        assertScreen(VideoDetailsActivity.class, next);
        assertEquals("7", next.getStringExtra("id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutActionsOpenLogin() {
        VideoDetailsActivity a = watch("3");
        // Typing text first makes send get past the empty-text case, where it does nothing (see
        // commentFromTheScreenAndFromThePopup), so it reaches the login check.
        type(a, R.id.writeComments_Avd, "好");
        for (int id : new int[]{R.id.requestZan_Avd, R.id.yn_Avd, R.id.collection_Avd, R.id.comments_Avd,
                R.id.commentsNumber_Avd, R.id.send_Avd, R.id.requestFriends_Avd, R.id.requestWei_Avd}) {
            click(a, id);
            Intent i = started();
            // The id's resource name is the failure message; the null check turns a click that
            // started nothing into an assertion failure rather than a NullPointerException.
            assertEquals(a.getResources().getResourceEntryName(id), LogPhoneActiviry.class.getName(),
                    i == null ? null : i.getComponent().getClassName());
        }
        // Neither comments control opened the popup while logged out.
        assertNull(popup());
        // The comments popup also comes back onRestart; its send then asks for a login.
        new SharedPreferencesUtil(app, "Data").putString("commentsY", "Y");
        // The full pause-stop-restart-start-resume sequence is needed for onRestart to run.
        ctl.pause().stop().restart().start().resume();
        settle();
        View p = popup().getContentView();
        ((EditText) p.findViewById(R.id.writeComments_Pvr)).setText("好");
        p.findViewById(R.id.send_Pvr).performClick();
        assertScreen(LogPhoneActiviry.class, started());
    }

    @Test
    public void likeAddsOneLikeAndOneCentOnce() {
        login("tok-judge-5");
        VideoDetailsActivity a = watch("9"); // ¥0.4: one like must show ¥0.41
        assertEquals(View.GONE, view(a, R.id.logYN_Avd).getVisibility());
        assertTrue(view(a, R.id.requestZan_Avd).isClickable());
        int likes = Integer.parseInt(text(a, R.id.zanNumber_Avd));
        // Drops the leading ¥ so the amount parses as a BigDecimal.
        BigDecimal money = new BigDecimal(text(a, R.id.money_Avd).substring(1));

        click(a, R.id.requestZan_Avd);
        waitFor(() -> !text(a, R.id.zanNumber_Avd).equals("" + likes));
        assertEquals("" + (likes + 1), text(a, R.id.zanNumber_Avd));
        // BigDecimal avoids binary rounding, and doubleValue drops trailing zeros: 0.4 + 0.01
        // gives "¥0.41", while 0.39 + 0.01 would give "¥0.4".
        assertEquals("¥" + money.add(new BigDecimal("0.01")).doubleValue(), text(a, R.id.money_Avd));
        assertEquals(R.mipmap.upvote_highlight, icon(view(a, R.id.YNZan_Avd)));
        assertFalse(view(a, R.id.requestZan_Avd).isClickable());
        // The liked video's id is stored under "zan_id" in the "zan" prefs.
        assertEquals(9, app.getSharedPreferences("zan", 0).getInt("zan_id", 0));

        // A new activity, so these values must come from the server and not from the first
        // screen's state.
        VideoDetailsActivity again = watch("9"); // the server now says is_zan "Y"
        assertEquals("" + (likes + 1), text(again, R.id.zanNumber_Avd));
        assertEquals(R.mipmap.upvote_highlight, icon(view(again, R.id.YNZan_Avd)));
        assertFalse(view(again, R.id.requestZan_Avd).isClickable());
    }

    @Test
    public void followTogglesTheAuthorOnTheServer() {
        login("tok-bear-4");
        VideoDetailsActivity a = watch("4");
        int first = icon(view(a, R.id.yn_Avd));
        // Whatever the starting icon is, the first click must show the other one and the second
        // click must bring the first one back, which also restores the server.
        int flipped = first == R.mipmap.following ? R.mipmap.follow : R.mipmap.following;
        for (int expected : new int[]{flipped, first}) { // follow, then unfollow
            // Copied into v because a is reassigned in the loop, and the lambda below needs an
            // effectively final variable.
            VideoDetailsActivity v = a;
            click(v, R.id.yn_Avd);
            waitFor(() -> icon(view(v, R.id.yn_Avd)) == expected);
            // Reopening checks that the server kept the change, not only the icon.
            a = watch("4");
            assertEquals(expected, icon(view(a, R.id.yn_Avd)));
        }
    }

    @Test
    public void followingBackAFanFlipsTheRow() throws Exception {
        login(QIANG); // fans: 小萝 (followed back), 王老师, Echo, Mia (not followed back)
        MyFansActivity f = open(MyFansActivity.class, "title", "粉丝");
        RecyclerView r = view(f, R.id.recycle_Af);
        // Row 1 is the second fan in the list.
        int before = icon(row(r, 1).findViewById(R.id.whetherFocus_Lf));
        row(r, 1).findViewById(R.id.whetherFocus_Lf).performClick();
        settle();
        int after = icon(row(r, 1).findViewById(R.id.whetherFocus_Lf));
        // A second screen reads the follow state back from the server.
        RecyclerView fresh = view(open(MyFansActivity.class, "title", "粉丝"), R.id.recycle_Af);
        int server = icon(row(fresh, 1).findViewById(R.id.whetherFocus_Lf));
        // The restoring click runs before the asserts, so a failing assert still leaves the server
        // as it was.
        row(fresh, 1).findViewById(R.id.whetherFocus_Lf).performClick(); // put the server back
        settle();
        assertTrue(before != after);
        assertEquals(server, after);
    }

    @Test
    public void collectHighlightsOnceAndListsTheVideo() {
        login("tok-echo-6");
        VideoDetailsActivity a = watch("13");
        ImageView c = view(a, R.id.collection_Avd);
        assertTrue(c.isClickable());
        click(a, R.id.collection_Avd);
        // The bookmark stops being clickable once the collect request succeeds, so this is the
        // signal to continue.
        waitFor(() -> !c.isClickable());
        assertEquals(R.mipmap.bookmark_highlight, icon(c));

        RecyclerView list = view(open(MyCollectionActivity.class), R.id.recycle_Amc);
        boolean listed = false;
        // Every row is scanned, since the test does not rely on where the new entry lands.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            listed |= "狗狗学会握手".equals(rowText(list, i, R.id.title_Irmc));
        }
        assertTrue(listed);
    }

    @Test
    public void commentsPopupPagesWithRepliesAndCloses() {
        login(QIANG);
        VideoDetailsActivity a = watch("1");
        View p = comments(a);
        RecyclerView r = p.findViewById(R.id.recycle_Pvr);
        assertEquals(View.GONE, p.findViewById(R.id.noComments_Pvr).getVisibility());
        // The first page holds five comments.
        assertEquals(5, count(p, R.id.recycle_Pvr));
        assertEquals("第二遍了", rowText(r, 0, R.id.content_Irvr));

        pullUp(p.findViewById(R.id.refresh_Pvr));
        // One pull loads the second page, which adds two rows for a total of seven.
        waitFor(() -> count(p, R.id.recycle_Pvr) == 7);
        assertEquals("跳得太帅了", rowText(r, 6, R.id.content_Irvr));
        // Child replies read "name : text"; row 6 has three replies, two of which are shown, plus
        // the look-all link.
        assertEquals("阿强 : 谢谢支持", rowText(r, 6, R.id.childCommentsOne_Irvr));
        assertEquals("Echo : 同感", rowText(r, 6, R.id.childCommentsTwo_Irvr));
        assertEquals(View.VISIBLE, row(r, 6).findViewById(R.id.lookAll_Irvr).getVisibility());
        assertEquals("查看全部3条消息", rowText(r, 6, R.id.lookAll_Irvr));
        assertEquals(View.GONE, row(r, 0).findViewById(R.id.childComments_Irvr).getVisibility());

        // A further pull finds no more comments: a toast appears and the count stays at seven.
        pullUp(p.findViewById(R.id.refresh_Pvr));
        waitFor(() -> "暂无更多评论".equals(toast()));
        assertEquals(7, count(p, R.id.recycle_Pvr));

        p.findViewById(R.id.close_Pvr).performClick();
        // popup() still returns this same window after close, now hidden.
        assertFalse(popup().isShowing());

        // Video 14 has no comments: the empty view shows and the adapter holds zero rows.
        View empty = comments(watch("14"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noComments_Pvr).getVisibility());
        assertEquals(0, count(empty, R.id.recycle_Pvr));
    }

    @Test
    public void commentFromTheScreenAndFromThePopup() {
        login("tok-echo-6");
        VideoDetailsActivity a = watch("7");
        int n = Integer.parseInt(text(a, R.id.commentsNumber_Avd));
        click(a, R.id.send_Avd); // empty: nothing happens
        assertEquals("" + n, text(a, R.id.commentsNumber_Avd));
        // No toast either, so an empty send gives no feedback at all.
        assertNull(toast());

        type(a, R.id.writeComments_Avd, "烤串真香");
        click(a, R.id.send_Avd);
        waitFor(() -> text(a, R.id.commentsNumber_Avd).equals("" + (n + 1)));
        // A successful send empties the input box.
        assertEquals("", text(a, R.id.writeComments_Avd));

        View p = comments(a);
        RecyclerView r = p.findViewById(R.id.recycle_Pvr);
        // The new comment is listed first.
        assertEquals("烤串真香", rowText(r, 0, R.id.content_Irvr));
        EditText box = p.findViewById(R.id.writeComments_Pvr);
        box.setText("再来一串");
        p.findViewById(R.id.send_Pvr).performClick();
        // Sending from the popup reloads the list: the new comment is at 0 and the earlier one
        // moves to 1.
        waitFor(() -> "再来一串".equals(rowText(r, 0, R.id.content_Irvr)));
        assertEquals("", box.getText().toString());
        assertEquals("烤串真香", rowText(r, 1, R.id.content_Irvr));
        row(r, 0).performClick(); // the reloaded list's rows still open their replies
        assertNextScreen(ReplyAllActivity.class, null);
    }

    @Test
    public void likeACommentCountsOnceOnTheServer() {
        login("tok-bear-4");
        VideoDetailsActivity a = watch("1");
        RecyclerView r = comments(a).findViewById(R.id.recycle_Pvr);
        String content = rowText(r, 0, R.id.content_Irvr);
        int z = Integer.parseInt(rowText(r, 0, R.id.zanNumber_Irvr));
        View zan = row(r, 0).findViewById(R.id.zan_Irvr);
        assertTrue(zan.isClickable());
        zan.performClick();
        // The like count rises by one, then the icon highlights and the button stops taking
        // clicks.
        waitFor(() -> rowText(r, 0, R.id.zanNumber_Irvr).equals("" + (z + 1)));
        assertEquals(R.mipmap.upvote_highlight, icon(row(r, 0).findViewById(R.id.YNZan_Irvr)));
        assertFalse(zan.isClickable());
        r.getAdapter().notifyDataSetChanged(); // scrolled away and back: the row is bound again
        assertEquals("" + (z + 1), rowText(r, 0, R.id.zanNumber_Irvr));
        assertFalse(row(r, 0).findViewById(R.id.zan_Irvr).isClickable());

        // Reopening the popup loads the list again from the server.
        popup().dismiss();
        RecyclerView again = comments(a).findViewById(R.id.recycle_Pvr);
        assertEquals(content, rowText(again, 0, R.id.content_Irvr));
        assertEquals("" + (z + 1), rowText(again, 0, R.id.zanNumber_Irvr));
        assertEquals(R.mipmap.upvote_highlight, icon(row(again, 0).findViewById(R.id.YNZan_Irvr)));
        assertFalse(row(again, 0).findViewById(R.id.zan_Irvr).isClickable()); // no second like
    }

    @Test
    public void replyToACommentAndComeBackToThePopup() {
        login(QIANG);
        // The reply row takes its "阿强 : " prefix from this stored user name.
        new SharedPreferencesUtil(app, "Data").putString("user_name", "阿强");
        VideoDetailsActivity a = watch("5");
        View p = comments(a);
        PopupWindow first = popup();
        // Clicking a comment row hides the popup, sets commentsY to "Y" and starts the reply
        // screen for that comment.
        row(p.findViewById(R.id.recycle_Pvr), 0).performClick();
        settle();
        assertFalse(first.isShowing());
        assertEquals("Y", pref(a, "Data", "commentsY"));
        Intent i = started();
        assertScreen(ReplyAllActivity.class, i);
        // 11 is the id of the comment that was clicked; the video id is passed alongside.
        assertEquals("11", i.getStringExtra("parent_id"));
        assertEquals("5", i.getStringExtra("videos_id"));

        // Robolectric only records started intents, so the reply screen is built from the recorded
        // intent.
        ReplyAllActivity ra = Robolectric.buildActivity(ReplyAllActivity.class, i).setup().get();
        waitFor(() -> text(ra, R.id.userName_Ara).length() > 0);
        assertEquals("Mia", text(ra, R.id.userName_Ara));
        assertEquals("这只猫成精了", text(ra, R.id.content_Ara));
        RecyclerView replies = view(ra, R.id.recycle_Ara);
        int n = replies.getAdapter().getItemCount();
        click(ra, R.id.send_Ara); // empty: nothing
        assertEquals(n, replies.getAdapter().getItemCount());
        type(ra, R.id.writeComments_Ara, "确实");
        // Clicked directly so the edit on the next line happens while the reply is still pending.
        view(ra, R.id.send_Ara).performClick();
        type(ra, R.id.writeComments_Ara, "确实吗"); // edited while the reply is on its way: the list shows what was sent
        waitFor(() -> replies.getAdapter().getItemCount() == n + 1);
        // The new reply is added at the end, at index n.
        assertEquals("阿强 : 确实", rowText(replies, n, R.id.details_Ircc));
        assertEquals("", text(ra, R.id.writeComments_Ara));

        int z = Integer.parseInt(text(ra, R.id.zanNumber_Ara));
        click(ra, R.id.zan_Ara);
        waitFor(() -> text(ra, R.id.zanNumber_Ara).equals("" + (z + 1)));
        assertEquals(R.mipmap.upvote_highlight, icon(view(ra, R.id.YNZan_Ara)));

        // The home page button opens the commenter's profile, user 3.
        click(ra, R.id.homePage_Ara);
        Intent home = started();
        assertScreen(OthersHomePageActivity.class, home);
        assertEquals("3", home.getStringExtra("id"));

        ctl.pause().stop().restart().start().resume(); // back on the video: the popup opens again, once
        settle();
        // The reopened popup is a new window, not the one that was dismissed.
        assertNotSame(first, popup());
        assertTrue(popup().isShowing());
        // Reopening resets the flag to "N", so later restarts do not show the popup again.
        assertEquals("N", pref(a, "Data", "commentsY"));
    }

    /** Without the network: the video that never loaded has nothing to share, and its reply screen no one to open. */
    @Test
    public void videoAndReplyScreensSurviveALostNetwork() {
        login(QIANG);
        offline();
        // Built directly instead of through watch, because watch would wait for a title that never
        // loads.
        VideoDetailsActivity a = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(app, VideoDetailsActivity.class).putExtra("id", "1")).setup().get();
        settle();
        click(a, R.id.requestFriends_Avd);
        click(a, R.id.requestWei_Avd);
        // With no details loaded, both share buttons do nothing and the screen stays open.
        assertFalse(a.isFinishing());

        ReplyAllActivity ra = open(ReplyAllActivity.class, "parent_id", "11", "videos_id", "5");
        click(ra, R.id.homePage_Ara);
        // The commenter is never loaded, so the home page button starts no screen.
        assertNull(nextScreen());
    }

    @Test
    public void shareCompletesOnlyWithAnAccount() throws Exception {
        login(QIANG);
        // With no accounts, every share through the Platform stub is cancelled.
        Platform.clearAccounts();
        VideoDetailsActivity a = watch("10");
        // Baseline share count, since the server log may already hold shares from other runs.
        long n = shares(10);
        click(a, R.id.share_Avd);
        PopupWindow p = popup();
        assertTrue(p.isShowing());
        String[] names = {"新浪微博", "微信好友", "朋友圈", "QQ", "QQ空间"};
        int[] ids = {R.id.shareSinaWeibo_Pts, R.id.shareWechat_Pts, R.id.shareWechatMoments_Pts, R.id.shareQQ_Pts, R.id.shareQZone_Pts};
        for (int k = 0; k < ids.length; k++) {
            assertEquals(names[k], ((TextView) p.getContentView().findViewById(ids[k])).getText().toString());
        }
        // A cancelled share still dismisses the popup but logs nothing on the server.
        p.getContentView().findViewById(R.id.shareQQ_Pts).performClick();
        settle();
        assertFalse(p.isShowing());
        assertEquals(n, shares(10)); // cancelled: nothing posted
        try {
            // With a QQ account the stub completes the share, and the app then reports it to the
            // server.
            Platform.putAccount(QQ.NAME, "qq-open-2", "阿强", null, "m");
            click(a, R.id.share_Avd);
            popup().getContentView().findViewById(R.id.shareQQ_Pts).performClick();
            waitFor(() -> shares(10) == n + 1);
            Platform.putAccount(WechatMoments.NAME, "wx-open-2", "阿强", null, "m");
            click(a, R.id.requestFriends_Avd);
            // A second completed share, from the moments button on the screen, raises the count by
            // one more.
            waitFor(() -> shares(10) == n + 2);
        } finally {
            // Cleared even on failure, so later tests start with no accounts.
            Platform.clearAccounts();
        }
    }
}
