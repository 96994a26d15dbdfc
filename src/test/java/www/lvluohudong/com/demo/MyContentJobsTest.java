/*
 * Robolectric tests drive the user's own screens: collections, uploads, labels, wallet, messages
 * and the ranking. Each test sets up its data by calling the server's HTTP API with the token of a
 * new QQ-registered user. All such calls go through call, which fails the test unless error_code
 * is 200, so a refused setup step stops the test at once. Upload screens need two things: a
 * media-store row from phoneVideo, and a decoder frame from frameOf. fileUp skips VideoOption and
 * opens MyFileUp with the same extras. Tests undo their server-side follows and uploads before
 * ending.
 */
package www.lvluohudong.com.demo;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.ui.activity.LogPhoneActiviry;
import www.lvluohudong.com.demo.ui.activity.MyCollectionActivity;
import www.lvluohudong.com.demo.ui.activity.MyFileUpActivity;
import www.lvluohudong.com.demo.ui.activity.MyMessageActivity;
import www.lvluohudong.com.demo.ui.activity.MyUploadActivity;
import www.lvluohudong.com.demo.ui.activity.MyWalletActivity;
import www.lvluohudong.com.demo.ui.activity.MyWalletDetailActivity;
import www.lvluohudong.com.demo.ui.activity.NoRewardActivity;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;
import www.lvluohudong.com.demo.ui.activity.VideoOptionActivity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own collections, uploads, labels, wallet and messages; then the money and upload rules. */
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: every row of these short lists is laid out
public class MyContentJobsTest extends AppRobot {

    /**
     * This token lets j29 act as another user on the new user's video, so that user's inbox gets
     * one comment, one like and one follow.
     */
    private static final String ECHO = "tok-echo-6"; // user 6

    /**
     * Runs before each test, so the storage-unmounted state that uploadOfAnOversizedVideoIsRefused
     * sets is mounted again for the next test.
     */
    @Before
    public void allowCameraAndStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        // Mounted storage is what lets MyFileUp save its cover frame; the last test unmounts it to
        // reach the 封面保存失败 path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void j15RemovesACollectedVideo() throws Exception {
        // freshUser returns {token, users_id}; every server call here takes me[0] as the token.
        String[] me = freshUser();
        // The collection is made on the server before the screen opens, so the list loads exactly
        // this one video.
        post("videos/collect_videos", me[0], "id=4");
        login(me[0]);
        MyCollectionActivity list = open(MyCollectionActivity.class);
        RecyclerView rows = view(list, R.id.recycle_Amc);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = row(rows, 0);
        assertEquals("LOL 五杀集锦", text(row, R.id.title_Irmc));
        assertEquals("Echo", text(row, R.id.userName_Irmc));
        assertFalse(view(list, R.id.noCllection_Amc).isShown());

        // deleteFromPopup taps the row's menu, taps delete in the popup, then settles so the
        // delete request and its toast finish.
        deleteFromPopup(row.findViewById(R.id.more_Irmc));
        assertEquals("删除成功", toast());
        // After a delete the screen starts a new copy of itself and finishes; the test opens a
        // fresh instance to see the reloaded list.
        assertScreen(MyCollectionActivity.class, started());
        assertTrue(list.isFinishing());
        MyCollectionActivity again = open(MyCollectionActivity.class);
        assertEquals(0, ((RecyclerView) view(again, R.id.recycle_Amc)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(again, R.id.noCllection_Amc).getVisibility());

        // With the network off, the load fails and the empty-state view is shown alongside the
        // toast.
        offline(); // a list that fails to load says so instead of staying blank
        MyCollectionActivity lost = open(MyCollectionActivity.class);
        waitFor(() -> "加载失败".equals(toast()));
        assertEquals(View.VISIBLE, view(lost, R.id.noCllection_Amc).getVisibility());
    }

    @Test
    public void j25UploadsAVideoFromThePhone() throws Exception {
        // A logged-out user is sent to the phone login screen and VideoOption finishes.
        VideoOptionActivity loggedOut = open(VideoOptionActivity.class);
        assertScreen(LogPhoneActiviry.class, started());
        assertTrue(loggedOut.isFinishing());

        String[] me = freshUser();
        login(me[0]);
        VideoOptionActivity none = open(VideoOptionActivity.class);
        assertEquals(View.VISIBLE, view(none, R.id.noVideo_Avo).getVisibility());
        // With no video in the media store, tapping next is refused with a toast and no screen
        // starts.
        click(none, R.id.next_it);
        assertEquals("视频列表为空", toast());

        // Must run before VideoOption opens, because the media-store scan happens when the screen
        // is created.
        File clip = phoneVideo("clip.mp4");
        VideoOptionActivity pick = open(VideoOptionActivity.class);
        assertEquals(1, ((RecyclerView) view(pick, R.id.recycle_Avo)).getAdapter().getItemCount());
        assertFalse(view(pick, R.id.noVideo_Avo).isShown());
        click(pick, R.id.next_it);
        // Next uploads the clip first and only then starts MyFileUp, so the test waits for the
        // start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = started();
        assertScreen(MyFileUpActivity.class, next);
        // The qiniu extra is the upload key; the bytes served at that key must equal the clip byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), get("http://cdn.example/" + next.getStringExtra("qiniu")));

        // The frame must exist before MyFileUp opens, since the cover drawable is checked right
        // after opening; duration is in milliseconds.
        frameOf(clip, next.getIntExtra("duration", 0));
        MyFileUpActivity up = open(MyFileUpActivity.class, next);
        ViewGroup tags = view(up, R.id.flowLayout_Amfu);
        assertEquals("+ 添加", ((TextView) tags.getChildAt(0)).getText().toString());
        // Child 0 is the add button, and the labels loaded from the server follow it; index 4 is
        // expected to hold 美食.
        assertEquals("美食", ((TextView) tags.getChildAt(4)).getText().toString());
        assertNotNull(((ImageView) view(up, R.id.cover_Amfu)).getDrawable());
        type(up, R.id.titleUp_Amfu, "我家的猫");
        tags.getChildAt(4).performClick();
        click(up, R.id.fileUp_Amfu);
        waitFor(() -> "上传成功".equals(toast()));
        assertTrue(up.isFinishing());

        MyUploadActivity mine = open(MyUploadActivity.class);
        RecyclerView rows = view(mine, R.id.recycle_Amu);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("我家的猫", text(row(rows, 0), R.id.title_Irmu));
        assertEquals("审核中", text(row(rows, 0), R.id.state_Irmu));
        JsonObject v = first(get(me[0], "user/upload_videos_list"));
        assertEquals("美食", v.getAsJsonArray("label").get(0).getAsString());
        // The server-side record is read directly to check the label and the cover key the screen
        // sent.
        assertFalse("the public cover key carries no login token", v.get("cover").getAsString().contains(me[0]));
        post("delete/delete_videos", me[0], "id=" + v.get("videos_id").getAsInt()); // leave the public feeds as they were
    }

    @Test
    public void j26AddsALabel() throws Exception {
        String[] me = freshUser();
        // fileUp builds the intent itself, so this test needs no media-store row, only the clip
        // file on storage.
        MyFileUpActivity up = fileUp(me[0], clip(storage("DCIM/camera/clip.mp4")));
        ViewGroup tags = view(up, R.id.flowLayout_Amfu);
        // The count includes the add button, so the new label is expected at index before.
        int before = tags.getChildCount();
        tags.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // An empty label is refused inside the dialog: the error replaces its title and the dialog
        // stays open.
        dialog.findViewById(R.id.addLabelButton_Pal).performClick();
        settle();
        assertEquals("标签不能为空", ((TextView) dialog.findViewById(R.id.title_Pal)).getText().toString());

        ((TextView) dialog.findViewById(R.id.addLabelEdit_Pal)).setText("宠物");
        dialog.findViewById(R.id.addLabelButton_Pal).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, tags.getChildCount());
        assertEquals("宠物", ((TextView) tags.getChildAt(before)).getText().toString());
        // The label also reached the server, not just the on-screen flow layout.
        assertTrue(get(me[0], "label/get_upload_videos_label").toString().contains("宠物"));
    }

    @Test
    public void j27DeletesAnUpload() throws Exception {
        String[] me = freshUser();
        // The upload record is created directly on the server, so the list has one row without
        // going through the upload screens.
        post("user/upload_videos", me[0], "url=k1&cover=c1&title=" + "旧视频" + "&size=10&time=3.0&drivers=android&videos_type=mp4");
        login(me[0]);
        MyUploadActivity list = open(MyUploadActivity.class);
        RecyclerView rows = view(list, R.id.recycle_Amu);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("旧视频", text(row(rows, 0), R.id.title_Irmu));

        deleteFromPopup(row(rows, 0).findViewById(R.id.more_Irmu));
        assertEquals("删除成功", toast());
        assertScreen(MyUploadActivity.class, started());
        MyUploadActivity again = open(MyUploadActivity.class);
        assertEquals(0, ((RecyclerView) view(again, R.id.recycle_Amu)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(again, R.id.noUpload_Amu).getVisibility());
    }

    @Test
    public void j28WalletShowsYuanAndGuardsWithdrawal() {
        // This account's balance is at least 12 yuan but under the 50 minimum, so withdrawal is
        // refused for the amount.
        login(QIANG);
        MyWalletActivity poor = open(MyWalletActivity.class);
        assertEquals("0.0", text(poor, R.id.orderWithdraw_Amw));
        assertTrue(Double.parseDouble(text(poor, R.id.myBalance_Amw)) >= 12.0);
        click(poor, R.id.withdrawal_Amw);
        assertEquals("提现金额不能小于50", toast());

        login(LUO);
        MyWalletActivity rich = open(MyWalletActivity.class);
        double balance = Double.parseDouble(text(rich, R.id.myBalance_Amw));
        assertTrue(balance >= 60.0);
        // Total revenue is the balance plus what was already withdrawn: a balance of 60.0 gives a
        // total of 80.0.
        assertEquals("20.0", text(rich, R.id.orderWithdraw_Amw));
        assertEquals(balance + 20.0, Double.parseDouble(text(rich, R.id.totalRevenue_Amw)), 0.001);
        click(rich, R.id.withdrawal_Amw);
        // This account passes the 50 minimum, but the withdrawal is still refused with 暂不支持提现.
        assertEquals("暂不支持提现", toast());
        click(rich, R.id.next_it);
        assertScreen(MyWalletDetailActivity.class, started());
        MyWalletDetailActivity detail = open(MyWalletDetailActivity.class);
        ListView entries = view(detail, R.id.walletDetail_Amwd);
        // getView with a null convertView builds the last row directly, even if the list has not
        // laid it out.
        View last = entries.getAdapter().getView(entries.getAdapter().getCount() - 1, null, entries);
        assertEquals("视频《我的猫会开门》收益", text(last, R.id.title_Imwd));
    }

    @Test
    public void j29MessagesShowLikesCommentsAndFollows() throws Exception {
        String[] me = freshUser();
        // The upload reply's result carries the new video's id, which the like and comment calls
        // then use.
        int video = post("user/upload_videos", me[0], "url=k2&cover=c2&title=t&size=10&time=3.0&drivers=android&videos_type=mp4")
                .getAsJsonObject("result").get("videos_id").getAsInt();
        // user/follow toggles, so the same call further down undoes this follow once its message
        // exists.
        post("user/follow", ECHO, "id=" + me[1]);
        post("videos/zan_videos", ECHO, "id=" + video);
        post("comment/add_videos_comment", ECHO, "parent_id=0&videos_id=" + video + "&content=好看");
        post("user/follow", ECHO, "id=" + me[1]);          // Echo's follows as they were
        // The video is deleted before the inbox opens, yet the three messages about it are still
        // expected.
        post("delete/delete_videos", me[0], "id=" + video); // and the feeds

        login(me[0]);
        MyMessageActivity inbox = open(MyMessageActivity.class);
        RecyclerView rows = view(inbox, R.id.recycle_Amm);
        // Row order is comment, like, follow, as the assertions below read them.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertFalse(view(inbox, R.id.noMessage_Amm).isShown());
        assertEquals("好看", text(row(rows, 0), R.id.comments_Irmc));
        assertEquals("Echo", text(row(rows, 1), R.id.userName_Irmv));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.zan_Irmv).getVisibility());
        row(rows, 1).findViewById(R.id.cover_Irmv).performClick();
        Intent details = started();
        assertScreen(VideoDetailsActivity.class, details);
        assertEquals("" + video, details.getStringExtra("id"));

        ImageView focus = row(rows, 2).findViewById(R.id.focusYN_Irmf);
        // The follow-back icon starts as not following; tapping it follows Echo, and a reopened
        // inbox must show that state.
        assertEquals(R.mipmap.follow, shadowOf(focus.getDrawable()).getCreatedFromResId());
        focus.performClick();
        settle();
        assertEquals(R.mipmap.following, shadowOf(focus.getDrawable()).getCreatedFromResId());
        MyMessageActivity again = open(MyMessageActivity.class);
        ImageView reloaded = row(view(again, R.id.recycle_Amm), 2).findViewById(R.id.focusYN_Irmf);
        assertEquals(R.mipmap.following, shadowOf(reloaded.getDrawable()).getCreatedFromResId());
        // The id here is that of the ECHO account; this follow toggle undoes the follow-back made
        // above.
        post("user/follow", me[0], "id=6"); // Echo's fans as they were

        // Another new user with no activity gets an empty inbox, so the empty-state view is shown.
        login(freshUser()[0]);
        MyMessageActivity empty = open(MyMessageActivity.class);
        assertEquals(View.VISIBLE, view(empty, R.id.noMessage_Amm).getVisibility());
    }

    /** Money is kept in 1/1000 yuan: lists and the wallet show it /1000 to 2 decimals; the ranking's /10000 is meant. */
    @Test
    public void moneyIsShownInYuan() throws Exception {
        login(LUO);
        MyWalletDetailActivity detail = open(MyWalletDetailActivity.class);
        ListView entries = view(detail, R.id.walletDetail_Amwd);
        int n = entries.getAdapter().getCount();
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            // Reads the last three entries, indices n-3 to n-1, from views built without layout.
            shown[i] = text(entries.getAdapter().getView(n - 3 + i, null, entries), R.id.money_Imwd);
        }
        assertArrayEquals(new String[]{"-20.0", "78.5", "1.5"}, shown);
        // MoneyConversion(1005): 1005/1000 = 1.005 yuan, rounded half up to two decimals, gives
        // 1.01.
        assertEquals("a third decimal of 5 rounds up", "1.01", Constant.MoneyConversion(1005));

        String[] me = freshUser();
        post("videos/collect_videos", me[0], "id=1");
        int many = first(get(me[0], "user/collect_list")).get("many").getAsInt();
        login(me[0]);
        MyCollectionActivity list = open(MyCollectionActivity.class);
        // valueOf(many, 3) is exactly many/1000: many=12345 gives 12.345, then 12.35, shown as
        // "12.35"; a whole amount such as 20000 gives "20.0" through Double's toString.
        assertEquals(BigDecimal.valueOf(many, 3).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "",
                text(row(view(list, R.id.recycle_Amc), 0), R.id.money_Irmc));

        // Opens the ranking of item 1 with end=Y; the first three rows are expected to show their
        // rewards divided by 10000.
        NoRewardActivity ranking = open(NoRewardActivity.class, "id", "1", "end", "Y");
        RecyclerView ranks = view(ranking, R.id.recycle_Anr);
        List<String> rewards = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rewards.add(text(row(ranks, i), R.id.money_Iar));
        }
        assertEquals("[+¥10, +¥5, +¥2]", rewards.toString());
    }

    /**
     * A save the server refuses as too large ("保存失败" with 500) tells the user the file is too large and stays;
     * without storage for the cover the upload stops with a message.
     */
    @Test
    public void uploadOfAnOversizedVideoIsRefused() throws Exception {
        String[] me = freshUser();
        File big = new File(storage("DCIM/camera/big.mp4"));
        big.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 101 << 20 = 105906176 bytes; setLength extends the file without writing data, so the
            // test can pass the size limit without filling the disk.
            f.setLength(101L << 20); // sparse: 101 MB on paper
        }
        MyFileUpActivity up = fileUp(me[0], big);
        type(up, R.id.titleUp_Amfu, "大文件");
        click(up, R.id.fileUp_Amfu);
        // The server refuses the save; the screen shows the too-large message instead of
        // finishing.
        waitFor(() -> "视频文件过大".equals(toast()));
        assertFalse(up.isFinishing());
        assertNull(nextScreen());
        // Nothing was stored for this user after the refusal.
        assertEquals(0, get(me[0], "user/upload_videos_list").getAsJsonArray("result").size());

        // With storage unmounted, the cover frame cannot be saved, so the upload stops before any
        // request and the progress dialog is dismissed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MyFileUpActivity noCover = fileUp(me[0], big);
        click(noCover, R.id.fileUp_Amfu);
        assertEquals("封面保存失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers ----

    /** MyFileUp as VideoOption opens it after the video reached Qiniu. */
    private MyFileUpActivity fileUp(String token, File video) throws Exception {
        // MyFileUp uploads the cover itself, so it needs a valid upload token fetched from the
        // server.
        String qiniu = get(token, "login/get_qiniu_token").getAsJsonObject("result").get("qiniu_token").getAsString();
        // A random key per call keeps repeated runs from writing to the same upload key.
        Intent i = new Intent(app, MyFileUpActivity.class).putExtra("qiniu", "user_token" + UUID.randomUUID())
                .putExtra("qiniu_token", qiniu).putExtra("path", video.getPath()).putExtra("token", token)
                .putExtra("duration", 3000);
        frameOf(video, 3000);
        return open(MyFileUpActivity.class, i);
    }

    private static String storage(String name) {
        // Paths resolve under Robolectric's external storage directory, which the Before method
        // marks mounted.
        return new File(Environment.getExternalStorageDirectory(), name).getPath();
    }

    /** The phone's decoder: a frame for the cover taken at duration/2 in µs (MyFileUp saves it beside the camera's videos). */
    private static void frameOf(File video, int duration) {
        // Milliseconds to microseconds, halved: 3000 ms becomes 1500000 µs; the long literal keeps
        // duration*1000 from overflowing int.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), duration * 1000L / 2, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
    }

    /** The app's own raw clip, copied to the phone's storage. */
    private File clip(String path) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (InputStream in = app.getResources().openRawResource(R.raw.videoview)) {
            // REPLACE_EXISTING lets the same path be written again within a test run without
            // FileAlreadyExistsException.
            Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    private void deleteFromPopup(View more) {
        more.performClick();
        // The popup is looked up through the application shadow's latest popup window, not through
        // the row.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.delete_Pd).performClick();
        settle();
    }

    /**
     * A video the camera saved (the app's own raw clip) in the phone's media store. Robolectric's own FakeMediaProvider
     * has no video thumbnails table ("no such column: video_id"), and VideoOption's scan swallows that and lists nothing.
     */
    private File phoneVideo(String name) throws Exception {
        // Must be registered before the insert and before VideoOption scans, so both reach this
        // provider instead of Robolectric's.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Media());
        File f = clip(storage("DCIM/camera/" + name));
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, f.getPath());
        v.put(MediaStore.Video.Media.DURATION, 3000);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    /**
     * In-memory video table: each row is {_id, _data, duration} in that order, and only the
     * external video URI returns rows.
     */
    static class Media extends ContentProvider {
        final List<Object[]> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // MatrixCursor.addRow throws unless a row has as many values as columns, so queries on
            // the video URI must ask for exactly those three columns in that order.
            MatrixCursor c = new MatrixCursor(columns); // no thumbnails
            // Any other URI, such as a thumbnails query, gets an empty cursor with the requested
            // columns.
            for (Object[] v : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : new ArrayList<Object[]>()) {
                c.addRow(v);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // Ids start at 1 and count up with each insert; "_data" and "duration" are the
            // MediaStore column keys used in phoneVideo.
            videos.add(new Object[]{videos.size() + 1, v.getAsString("_data"), v.getAsInteger("duration")});
            // The returned URI ends with the new row's id, for example .../media/1 for the first
            // video.
            return Uri.withAppendedPath(uri, "" + videos.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String w, String[] a) {
            // The tests only insert, so delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String w, String[] a) {
            return 0;
        }
    }

    // ---- the stand-in server, for a test's own data (a fresh user each) ----

    /** A new user (signed up through QQ): {token, users_id}. */
    private static String[] freshUser() throws Exception {
        // The empty token and a random open_id make the server register a new account on every
        // call.
        JsonObject r = post("login/qq_login", "", "origin=Android&name=u&open_id=" + UUID.randomUUID()).getAsJsonObject("result");
        return new String[]{r.get("token").getAsString(), r.get("users_id").getAsString()};
    }

    private static JsonObject post(String path, String token, String form) throws Exception {
        return call("POST", path, token, form);
    }

    private static JsonObject get(String token, String path) throws Exception {
        return call("GET", path, token, null);
    }

    /**
     * Throws if result is empty, so callers use it only when at least one record is expected.
     */
    private static JsonObject first(JsonObject reply) {
        return reply.getAsJsonArray("result").get(0).getAsJsonObject();
    }

    private static JsonObject call(String method, String path, String token, String form) throws Exception {
        // Every path is resolved under the v301 API prefix.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/api/v301/" + path).openConnection();
        c.setRequestMethod(method);
        // The token header is sent even when empty, as in freshUser.
        c.setRequestProperty("token", token);
        if (form != null) {
            // Output must be enabled before getOutputStream; writing a body this way sends the
            // form as the request body.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(UTF_8));
            }
        }
        // HttpURLConnection throws from getInputStream on a 4xx or 5xx status, so only 2xx replies
        // reach the parse and the error_code check.
        JsonObject r = JsonParser.parseString(new String(read(c.getInputStream()), UTF_8)).getAsJsonObject();
        // The whole reply is the failure message, so a refused setup call shows the server's own
        // error.
        assertEquals(r.toString(), 200, r.get("error_code").getAsInt());
        return r;
    }
}
