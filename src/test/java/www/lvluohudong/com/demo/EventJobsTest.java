/*
 * Checks the event details screen, its sub-lists, the ranking list and both home pages against
 * what the server returns for fixed ids and tokens. Each test opens a screen with extras and waits
 * for its data to bind. It then reads texts, grid cells and rows and asserts which screen each
 * click or tap starts. Grid cells are read through the adapter's getView, so cell, last and
 * tapCell need no layout, while RecyclerView rows need layout first. Native graphics mode gives
 * decoded bitmaps real pixels, so colour can compare judge pictures by their centre pixel.
 */
package www.lvluohudong.com.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import www.lvluohudong.com.demo.ui.activity.ActivityAllVideoActivity;
import www.lvluohudong.com.demo.ui.activity.EventDetailsActivity;
import www.lvluohudong.com.demo.ui.activity.GetPraiseActivity;
import www.lvluohudong.com.demo.ui.activity.JurySelectionActivity;
import www.lvluohudong.com.demo.ui.activity.MyFansActivity;
import www.lvluohudong.com.demo.ui.activity.MyHomePageActivity;
import www.lvluohudong.com.demo.ui.activity.NoRewardActivity;
import www.lvluohudong.com.demo.ui.activity.OthersFansActivity;
import www.lvluohudong.com.demo.ui.activity.OthersHomePageActivity;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;
import www.lvluohudong.com.demo.ui.activity.VideoOptionActivity;
import www.lvluohudong.com.demo.ui.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Event details and its lists, and the home pages. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventJobsTest extends AppRobot {

    /**
     * The five judge portrait views, in the order of the pictures judge/1.png to judge/5.png that
     * the loop below expects.
     */
    private static final int[] FACES = {R.id.judgesFaceOne_Aed, R.id.judgesFaceTwo_Aed, R.id.judgesFaceThree_Aed,
            R.id.judgesFaceFour_Aed, R.id.judgesFaceFive_Aed};

    @Test
    public void eventDetailsShowsHeadJudgesVideosAndEntries() {
        EventDetailsActivity a = open(EventDetailsActivity.class, "id", "2");
        // The third prize amount is the signal that the event head has been bound; the texts after
        // it are read directly.
        waitFor(() -> text(a, R.id.noRewardThirdMonery_Aed).equals("¥50"));
        assertEquals("按点赞数排名，前三名获得奖金", text(a, R.id.noRewardTitle_Aed));
        assertEquals("第一名", text(a, R.id.noRewardFirst_Aed));
        assertEquals("¥200", text(a, R.id.noRewardFirstMonery_Aed));
        assertEquals("¥100", text(a, R.id.noRewardSecondMonery_Aed));
        assertEquals("评委打赏优秀探店视频", text(a, R.id.outstandingWorksTitle_Aed));
        assertEquals("优选作品额外获得流量推荐", text(a, R.id.wonPraise_Aed));
        assertEquals("真实探店，画面清晰", text(a, R.id.wonPraiseTitle_Aed));
        // each face shows its own judge's head (the stand-in CDN paints each picture in its path's colour)
        for (int i = 0; i < 5; i++) {
            // The expected colour is the path's String hash masked to its low 24 bits, the same
            // mask colour() applies to the pixel; for i 0 the path is "judge/1.png". Alpha is
            // ignored on both sides.
            int face = FACES[i], colour = ("judge/" + (i + 1) + ".png").hashCode() & 0xffffff;
            // face and colour are fresh locals each pass so the lambda can capture them; each face
            // gets up to 5 s for its image.
            waitFor(() -> colour(view(a, face)) == colour);
        }
        AdapterView<?> grid = view(a, R.id.activeVideoGrid_Aed);
        waitFor(() -> grid.getAdapter() != null);
        // The count shows in brackets, e.g. "(7)", which become 7 once the brackets are stripped.
        int count = Integer.parseInt(text(a, R.id.allActiveVideoNumber_Aed).replaceAll("[()]", ""));
        assertTrue(count >= 4);
        // The grid shows at most six of the event's videos: min(count, 6).
        assertEquals(Math.min(count, 6), grid.getAdapter().getCount());
        assertEquals(View.GONE, view(a, R.id.noActiveVideo_Aed).getVisibility());
        tapCell(grid, 0, VideoDetailsActivity.class);

        click(a, R.id.participateRules_Aed);
        Intent web = assertNextScreen(WebActivity.class, null);
        assertEquals("活动规则", web.getStringExtra("web_title"));
        // The rules page URL must end with the event's id as its query.
        assertTrue(web.getStringExtra("web_url").endsWith("?id=2"));
        // The label, the count and the arrow each open the full video list for event 2.
        for (int entry : new int[]{R.id.allActiveVideo_Aed, R.id.allActiveVideoNumber_Aed, R.id.allActiveVideoArrow_Aed}) {
            click(a, entry);
            assertNextScreen(ActivityAllVideoActivity.class, "2");
        }
        click(a, R.id.jumpNoRewardActivity_Aed);
        // The ranking screen gets "end" "N" for this running event.
        assertEquals("N", assertNextScreen(NoRewardActivity.class, "2").getStringExtra("end"));
        click(a, R.id.jumpOutstandingWorksActivity_Aed);
        assertNextScreen(JurySelectionActivity.class, "2");
        click(a, R.id.jumpWonPraiseActivity_Aed);
        assertNextScreen(GetPraiseActivity.class, "2");
        // tap rather than click, so a view made unclickable stays inert; for the running event the
        // upload view must open the video picker with activity_id "2".
        tap(view(a, R.id.uploadVideo_Aed));
        assertEquals("2", assertNextScreen(VideoOptionActivity.class, null).getStringExtra("activity_id"));
        tap(view(a, R.id.baceMainActivity_Aed));
        assertTrue(a.isFinishing());

        // Event 1 has ended: its first prize is ¥100, and tapping upload starts nothing and leaves
        // the screen open.
        EventDetailsActivity ended = open(EventDetailsActivity.class, "id", "1");
        waitFor(() -> text(ended, R.id.noRewardFirstMonery_Aed).equals("¥100"));
        tap(view(ended, R.id.uploadVideo_Aed));
        // With both arguments null this asserts that no screen of the app was started.
        assertNull(assertNextScreen(null, null));
        assertFalse(ended.isFinishing());

        offline(); // the head never loads: its ranking has nothing to open yet
        EventDetailsActivity lost = open(EventDetailsActivity.class, "id", "1");
        click(lost, R.id.jumpNoRewardActivity_Aed);
        assertNull(nextScreen());
    }

    @Test
    public void eventSubListsLoadAndOpenVideos() {
        ActivityAllVideoActivity all = open(ActivityAllVideoActivity.class, "id", "1");
        AdapterView<?> grid = loaded(all, R.id.grid_Aaav);
        assertTrue(grid.getAdapter().getCount() >= 3);
        // The cell is found by title, not position, so the server's order does not matter; the
        // opened screen's "id" must be that video's.
        assertEquals("1", tapCell(grid, cell(grid, "街舞 freestyle"), VideoDetailsActivity.class));

        AdapterView<?> jury = loaded(open(JurySelectionActivity.class, "id", "1"), R.id.grid_Ajd);
        assertEquals(2, jury.getAdapter().getCount()); // the two videos with judges' rewards
        assertEquals("2", tapCell(jury, cell(jury, "公园里的 breaking"), VideoDetailsActivity.class));

        AdapterView<?> praise = loaded(open(GetPraiseActivity.class, "id", "1"), R.id.grid_Agp);
        assertTrue(praise.getAdapter().getCount() >= 3);
        assertEquals("3", tapCell(praise, cell(praise, "第一次跳 popping"), VideoDetailsActivity.class));

        // end "Y" hides the no-reward notice; the running event below with "N" shows it.
        NoRewardActivity ranking = open(NoRewardActivity.class, "id", "1", "end", "Y");
        assertEquals(View.GONE, view(ranking, R.id.noReward_Anr).getVisibility());
        RecyclerView rows = view(ranking, R.id.recycle_Anr);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 3);
        layout(ranking);
        View top = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", text(top, R.id.ranking_Iar));
        assertEquals("+¥10", text(top, R.id.money_Iar)); // 100000 / 10000, as the code means
        top.performClick();
        assertTrue(assertNextScreen(VideoDetailsActivity.class, null).getStringExtra("id").matches("\\d+"));

        NoRewardActivity running = open(NoRewardActivity.class, "id", "2", "end", "N");
        assertEquals(View.VISIBLE, view(running, R.id.noReward_Anr).getVisibility());
    }

    @Test
    public void othersHomePageShowsHeaderTabsAndFollowLists() {
        OthersHomePageActivity page = open(OthersHomePageActivity.class, "id", "2");
        waitFor(() -> text(page, R.id.userName_Amhp).equals("阿强"));
        assertTrue(text(page, R.id.walletNumber_Amhp).startsWith("¥"));
        AdapterView<?> videos = view(page, R.id.grid_Fhpv);
        waitFor(() -> videos.getAdapter() != null);
        // The video count in the header must equal the number of grid cells.
        assertEquals(Integer.parseInt(text(page, R.id.videoNumber_Amhp)), videos.getAdapter().getCount());
        assertTrue(cell(videos, "街舞 freestyle") >= 0);

        // The wallet tab swaps in its list; last() reads its final entry.
        click(page, R.id.walletSelect_Amhp);
        ListView wallet = view(page, R.id.list_Fhpw);
        waitFor(() -> wallet.getAdapter() != null);
        assertEquals("视频《街舞 freestyle》收益", text(last(wallet), R.id.title_Imwd));

        // Both header numbers are read before the clicks, so each list opened below can be checked
        // against them.
        int fans = count(page, R.id.fans_Amhp, "粉丝"), follows = count(page, R.id.focus_Amhp, "关注");
        click(page, R.id.fans_Amhp);
        // Fans and follows open the same OthersFansActivity for user 2, told apart by the "title"
        // extra; each list's row count must match the header.
        assertEquals(fans, listed(OthersFansActivity.class, assertNextScreen(OthersFansActivity.class, "2"), "粉丝"));
        click(page, R.id.focus_Amhp);
        assertEquals(follows, listed(OthersFansActivity.class, assertNextScreen(OthersFansActivity.class, "2"), "关注"));
    }

    @Test
    public void myHomePageShowsMineAndFansListsOpenOthers() {
        login(LUO);
        MyHomePageActivity mine = open(MyHomePageActivity.class);
        waitFor(() -> text(mine, R.id.userName_Amhp).equals("小萝"));
        AdapterView<?> videos = view(mine, R.id.grid_Fhpv);
        waitFor(() -> videos.getAdapter() != null);
        assertEquals(Integer.parseInt(text(mine, R.id.videoNumber_Amhp)), videos.getAdapter().getCount());
        assertTrue(cell(videos, "我的猫会开门") >= 0);
        click(mine, R.id.walletSelect_Amhp);
        ListView wallet = view(mine, R.id.list_Fhpw);
        waitFor(() -> wallet.getAdapter() != null);
        assertEquals("视频《我的猫会开门》收益", text(last(wallet), R.id.title_Imwd));

        int fans = count(mine, R.id.fans_Amhp, "粉丝");
        click(mine, R.id.fans_Amhp);
        Intent fansList = assertNextScreen(MyFansActivity.class, null);
        // Opening the app's own intent keeps its extras, as a real start would.
        MyFansActivity list = open(MyFansActivity.class, fansList);
        RecyclerView rows = view(list, R.id.recycle_Af);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(fans, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, view(list, R.id.noFans_Amm).getVisibility());
        layout(list);
        // a follow button toggles its own row, whatever the rows bound after it show
        int last = icon(rows.findViewHolderForAdapterPosition(fans - 1).itemView.findViewById(R.id.whetherFocus_Lf));
        int i = 0;
        while (icon(rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.whetherFocus_Lf)) == last) {
            i++;
        }
        ImageView follow = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.whetherFocus_Lf);
        // One click must give this row the reference icon; the second click below restores the
        // seeded state.
        follow.performClick();
        settle();
        assertEquals(last, icon(follow));
        follow.performClick(); // and back, as the seed has it
        settle();
        assertNotEquals(last, icon(follow));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        String name = text(row, R.id.userName_Lf);
        // A row click must open that user's page, showing the row's name, and finish the fans
        // list.
        row.performClick();
        OthersHomePageActivity other = open(OthersHomePageActivity.class, assertNextScreen(OthersHomePageActivity.class, null));
        waitFor(() -> text(other, R.id.userName_Amhp).equals(name));
        assertTrue(list.isFinishing());

        login("tok-judge-5"); // 王老师 has no fans
        MyHomePageActivity judge = open(MyHomePageActivity.class);
        click(judge, R.id.fans_Amhp);
        MyFansActivity none = open(MyFansActivity.class, assertNextScreen(MyFansActivity.class, null));
        // A user without fans sees the notice, visible and reading "暂无粉丝".
        assertEquals(View.VISIBLE, view(none, R.id.noFans_Amm).getVisibility());
        assertEquals("暂无粉丝", text(none, R.id.noFans_Amm));
    }

    /** Opens the fans/follow list the intent names and returns how many rows it shows. */
    private int listed(Class<? extends Activity> cls, Intent intent, String title) {
        // The title extra is checked on the intent and again in the opened screen's title view.
        assertEquals(title, intent.getStringExtra("title"));
        Activity list = open(cls, intent);
        assertEquals(title, text(list, R.id.title_it));
        RecyclerView rows = view(list, R.id.recycle_Af);
        waitFor(() -> rows.getAdapter() != null);
        // The adapter's item count covers every row, laid out or not.
        return rows.getAdapter().getItemCount();
    }

    /**
     * Fails unless the text is digits then the suffix; "3关注" with suffix "关注" gives 3.
     */
    private static int count(Activity a, int id, String suffix) {
        String t = text(a, id);
        assertTrue(t, t.matches("\\d+" + suffix));
        return Integer.parseInt(t.replace(suffix, ""));
    }

    private AdapterView<?> loaded(Activity a, int id) {
        AdapterView<?> grid = view(a, id);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private static View last(ListView list) {
        // Inflates the final entry with a null convertView, so it is built fresh even if the list
        // was never laid out.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The position of the cell titled so, or -1. */
    private static int cell(AdapterView<?> grid, String title) {
        // Inflates each cell and matches title_Ged exactly; the first match wins, and -1 makes
        // tapCell fail its position check.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text(grid.getAdapter().getView(i, null, grid), R.id.title_Ged).equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a cell and returns the "id" of the screen it opened. */
    private String tapCell(AdapterView<?> grid, int position, Class<?> cls) {
        assertTrue(position >= 0);
        // performItemClick calls the item listener with a freshly inflated cell; settle lets the
        // started screen be recorded before it is asserted.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        settle();
        return assertNextScreen(cls, null).getStringExtra("id");
    }

    private static int colour(ImageView v) {
        // Returns -1 while the drawable is not a BitmapDrawable or is null; -1 never equals a
        // masked 24-bit colour, so waitFor keeps waiting.
        Drawable d = v.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Samples the centre pixel and drops alpha with the 0xffffff mask.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff;
    }
}
