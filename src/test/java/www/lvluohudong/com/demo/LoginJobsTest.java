package www.lvluohudong.com.demo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import www.lvluohudong.com.demo.ui.activity.LogPhoneActiviry;
import www.lvluohudong.com.demo.ui.activity.MainActivity;
import www.lvluohudong.com.demo.ui.activity.PerfectInformationActivity;
import www.lvluohudong.com.demo.ui.activity.PersonalDataActivity;
import www.lvluohudong.com.demo.ui.activity.SetActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in (phone + SMS code, QQ, WeChat), completing and editing the profile, and their rules. */
public class LoginJobsTest extends AppRobot {

    /**
     * The prompt the phone check shows under the field; every rejected number in the loop below
     * must produce exactly this text.
     */
    private static final String BAD_PHONE = "请输入正确的手机号";

    /**
     * Accounts put in by one test would otherwise make the next test's QQ or WeChat click succeed
     * instead of being cancelled.
     */
    @After
    public void noAccounts() {
        Platform.clearAccounts();
    }

    /** An existing user logs in with the SMS code the server sent: token saved, MainActivity. */
    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        LogPhoneActiviry a = open(LogPhoneActiviry.class);
        type(a, R.id.mobile_phone_alp, "138 0013 8000"); // pasted with spaces: the field keeps none
        assertEquals("13800138000", text(a, R.id.mobile_phone_alp));
        type(a, R.id.input_verification_code_alp, requestCode(a, "13800138000"));
        click(a, R.id.determine_alp);

        assertScreen(MainActivity.class, awaitScreen());
        assertEquals("tok-luo-1", pref(a, "Data", "token"));
        assertEquals("13800138000", pref(a, "Data", "user_phone"));
        assertTrue(a.isFinishing());
    }

    /** QQ login; without a QQ account the authorisation is cancelled. */
    @Test
    public void qqLogin() {
        LogPhoneActiviry a = open(LogPhoneActiviry.class);
        click(a, R.id.qq_login);
        assertEquals("授权登陆取消", toast());
        // The progress dialog is closed even when authorisation is cancelled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An empty token means nothing was saved.
        assertEquals("", pref(a, "Data", "token"));
        assertNull(nextScreen());

        // From here on QQ has an account, so the same click goes through authorisation.
        Platform.putAccount(QQ.NAME, "qq-open-3", "Mia", "http://cdn.example/head/3.png", "f");
        click(a, R.id.qq_login);
        // Kept so it can be checked as closed once the login has finished.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("QQ授权", shadowOf((ProgressDialog) progress).getMessage().toString());
        // The login reply arrives later, so poll the saved token instead of asserting right after
        // the click.
        waitFor(() -> "tok-mia-3".equals(pref(a, "Data", "token")));
        assertScreen(MainActivity.class, awaitScreen());
        assertFalse(progress.isShowing());
        assertTrue(a.isFinishing());
    }

    /** WeChat login of the seed WeChat user. */
    @Test
    public void wechatLogin() {
        Platform.putAccount(Wechat.NAME, "wx-open-4", "大熊", "http://cdn.example/head/4.png", "m");
        LogPhoneActiviry a = open(LogPhoneActiviry.class);
        click(a, R.id.wechat_login);
        assertEquals("微信授权", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        waitFor(() -> "tok-bear-4".equals(pref(a, "Data", "token")));
        assertScreen(MainActivity.class, awaitScreen());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.isFinishing());
    }

    /** A first phone login opens PerfectInformation; the name is required; saving opens MainActivity. */
    @Test
    public void firstLoginCompletesProfile() throws Exception {
        String phone = "13711000004";
        LogPhoneActiviry login = open(LogPhoneActiviry.class);
        type(login, R.id.input_verification_code_alp, requestCode(login, phone));
        click(login, R.id.determine_alp);
        assertScreen(PerfectInformationActivity.class, awaitScreen());
        // Only non-empty is checked, since a new user's token is not known in advance.
        assertFalse(pref(login, "Data", "token").isEmpty());
        assertEquals(phone, pref(login, "Data", "user_phone"));

        PerfectInformationActivity a = open(PerfectInformationActivity.class); // used to crash here
        click(a, R.id.determine_api);
        assertEquals("用户名不能为空", toast());
        assertNull(nextScreen());

        // The bytes written as the crop, compared below with the avatar the personal-data screen
        // gets from the server.
        byte[] face = pickAvatar(a);

        type(a, R.id.title_alp, "t1新人");
        click(a, R.id.woman_api);
        click(a, R.id.determine_api);
        assertScreen(MainActivity.class, awaitScreen()); // after the avatar reached Qiniu with the screen's token
        assertTrue(a.isFinishing());

        // the profile reached the server: the personal-data screen shows it, with the uploaded avatar
        PersonalDataActivity data = open(PersonalDataActivity.class, "xiu", "xiu");
        waitFor(() -> "t1新人".equals(text(data, R.id.title_alp)));
        assertSex(data, R.id.woman_api);
        // The screen's head field, fetched, must be exactly the crop bytes.
        assertArrayEquals(face, get(ReflectionHelpers.getField(data, "head")));

        // the next new user on this phone picks no avatar: the last crop is not sent as theirs
        LogPhoneActiviry next = open(LogPhoneActiviry.class);
        // A second unused number, so the server sees another first login.
        type(next, R.id.input_verification_code_alp, requestCode(next, "13711000014"));
        click(next, R.id.determine_alp);
        PerfectInformationActivity b = open(PerfectInformationActivity.class, awaitScreen());
        type(b, R.id.title_alp, "t1又一人");
        click(b, R.id.determine_api);
        assertScreen(MainActivity.class, awaitScreen());
        PersonalDataActivity other = open(PersonalDataActivity.class, "xiu", "xiu");
        waitFor(() -> "t1又一人".equals(text(other, R.id.title_alp)));
        // A crop file left by the previous user must not be uploaded as this user's avatar.
        assertFalse(Arrays.equals(face, get(ReflectionHelpers.getField(other, "head"))));
    }

    /** Without the network, the profile screens neither crash nor pass a lost upload or save off as done. */
    @Test
    public void profileScreensReportFailures() throws Exception {
        // A logged-in user, so the profile screens have a token to send.
        qqLogin("qq-t1-off", "t1离线", "m");
        // Offline before the screen opens, so its user-info request fails.
        offline();
        PersonalDataActivity data = open(PersonalDataActivity.class, "xiu", "xiu"); // its user info never comes
        type(data, R.id.title_alp, "t1离线二");
        click(data, R.id.determine_api);
        // Saving without loaded user info must still move on to MainActivity.
        assertScreen(MainActivity.class, awaitScreen());

        PerfectInformationActivity a = open(PerfectInformationActivity.class); // no upload token either
        // Back online, so only the missing upload token makes the avatar upload fail.
        online();
        pickAvatar(a);
        type(a, R.id.title_alp, "t1离线三");
        click(a, R.id.determine_api);
        waitFor(() -> "头像上传失败".equals(toast()));
        // A failed avatar upload keeps the user on this screen.
        assertNull(nextScreen());

        PerfectInformationActivity b = open(PerfectInformationActivity.class);
        type(b, R.id.title_alp, "t1离线四");
        // Offline only after typing, so it is the profile submission that fails.
        offline();
        click(b, R.id.determine_api);
        waitFor(() -> "资料提交失败".equals(toast()));
    }

    /** SetActivity → PersonalData shows the server's sex; saving keeps it and toasts "修改成功". */
    @Test
    public void editPersonalDataKeepsSex() {
        // Before any login, opening personal data is refused and no screen opens.
        SetActivity loggedOut = open(SetActivity.class);
        click(loggedOut, R.id.personalData_As);
        assertEquals("用户未登录", toast());
        assertNull(nextScreen());

        qqLogin("qq-t1-j5", "t1小青", "f"); // a new user with sex 0 (female)
        SetActivity set = open(SetActivity.class);
        click(set, R.id.personalData_As);
        Intent next = awaitScreen();
        assertScreen(PersonalDataActivity.class, next);

        // Passes on the extra SetActivity put on the intent, so the screen opens as the app would
        // open it.
        PersonalDataActivity a = open(PersonalDataActivity.class, "xiu", next.getStringExtra("xiu"));
        waitFor(() -> "t1小青".equals(text(a, R.id.title_alp)));
        assertSex(a, R.id.woman_api);
        click(a, R.id.determine_api);
        Intent main = awaitScreen();
        assertScreen(MainActivity.class, main);
        // CLEAR_TOP, so the existing MainActivity is reused instead of another being stacked on
        // the back stack.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        waitFor(() -> "修改成功".equals(toast()));

        // Reopened to check the saved sex came back from the server unchanged.
        PersonalDataActivity again = open(PersonalDataActivity.class, "xiu", "xiu");
        waitFor(() -> "t1小青".equals(text(again, R.id.title_alp)));
        assertSex(again, R.id.woman_api);
    }

    /** Login rules: the phone number must be 11 digits of a known prefix; a valid one starts the 60 s countdown. */
    @Test
    public void phoneNumberCheckAndCountdown() throws Exception {
        LogPhoneActiviry a = open(LogPhoneActiviry.class);
        View box = view(a, R.id.rel_alp);
        Button obtain = view(a, R.id.obtain_verification_code_alp);
        // Empty, 10 digits, a letter, and two 11-digit numbers whose prefixes the check refuses.
        for (String bad : new String[]{"", "1371100000", "1371100000a", "12711000005", "19911000005"}) {
            // Clears the previous shake, so the assertNotNull below sees this click's animation.
            box.clearAnimation();
            type(a, R.id.mobile_phone_alp, bad);
            obtain.performClick();
            assertNotNull(bad, box.getAnimation()); // the box shakes
            settle();
            assertEquals(bad, BAD_PHONE, text(a, R.id.prompt_information_alp));
            assertTrue(bad, obtain.isEnabled());
            // A refused number must not send any SMS.
            assertEquals(bad, 0, smsCount(bad));
        }

        requestCode(a, "13411000005"); // 134[0-8] numbers are mobile numbers too
        assertEquals("", text(a, R.id.prompt_information_alp));
        assertFalse(obtain.isEnabled());
        assertEquals("重新获取60s", obtain.getText().toString());
        // After 59 s still locked, after 61 s free: the countdown ends between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(obtain.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(obtain.isEnabled());
        assertEquals("获取验证码", obtain.getText().toString());
    }

    /** Login rules: an empty code is refused on the spot; a wrong code shows the server's message. */
    @Test
    public void emptyOrWrongSmsCodeIsRefused() throws Exception {
        LogPhoneActiviry a = open(LogPhoneActiviry.class);
        View box = view(a, R.id.rel_alp);
        String code = requestCode(a, "13711000006");

        view(a, R.id.determine_alp).performClick();
        assertEquals("验证码不能为空", text(a, R.id.prompt_information_alp));
        assertNotNull(box.getAnimation());

        box.clearAnimation();
        // A code certain to differ from the one sent.
        type(a, R.id.input_verification_code_alp, "000000".equals(code) ? "111111" : "000000");
        view(a, R.id.determine_alp).performClick();
        // run the main looper task by task so the shake is seen before it ends
        ShadowLooper looper = shadowOf(getMainLooper());
        // At most 500 rounds (about 5 s of sleeping while idle), so a missing reply fails the
        // assert below instead of hanging.
        for (int i = 0; i < 500 && !"验证码错误".equals(text(a, R.id.prompt_information_alp)); i++) {
            if (looper.isIdle()) {
                // Idle means the server reply is not posted yet; sleep instead of spinning.
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        assertEquals("验证码错误", text(a, R.id.prompt_information_alp));
        assertNotNull(box.getAnimation());
        // Settled only after the animation check, since settling ends the shake.
        settle();
        assertEquals("", pref(a, "Data", "token"));
        assertNull(nextScreen());
        assertFalse(a.isFinishing());
    }

    // ---- helpers ----

    /** Types the phone, taps "get code" and returns the code the server then sent. */
    private String requestCode(LogPhoneActiviry a, String phone) throws Exception {
        // Counted first, so a code from an earlier request is not taken for the new one.
        int before = smsCount(phone);
        type(a, R.id.mobile_phone_alp, phone);
        click(a, R.id.obtain_verification_code_alp);
        waitFor(() -> smsCount(phone) > before);
        return smsCode(phone);
    }

    private static int smsCount(String phone) throws Exception {
        int n = 0;
        for (String line : serverLog()) {
            // The trailing space keeps "sms 1371100000 " from matching a line for 13711000005.
            if (line.startsWith("sms " + phone + " ")) {
                n++;
            }
        }
        return n;
    }

    /** Logs a QQ account in through LogPhone and drops the screens it opened. */
    private void qqLogin(String openId, String name, String gender) {
        Platform.putAccount(QQ.NAME, openId, name, "http://cdn.example/user_head" + openId + ".png", gender);
        LogPhoneActiviry a = open(LogPhoneActiviry.class);
        click(a, R.id.qq_login);
        waitFor(() -> !pref(a, "Data", "token").isEmpty());
        // Empties the queue of started screens, so a later awaitScreen sees only screens opened
        // after this login.
        while (started() != null) {
            // drain
        }
    }

    /** Waits for the next screen the app opens. */
    private Intent awaitScreen() {
        // A one-element array because the lambda can only assign through an effectively final
        // reference.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen()) != null);
        return next[0];
    }

    /** The avatar: 从相册选择, a picture from the gallery, then the crop writes it where the screen asks. */
    private byte[] pickAvatar(PerfectInformationActivity a) throws Exception {
        click(a, R.id.head_to_choose_api);
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_one_dhp).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image's URI; on RESULT_OK the screen goes on to start the crop.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        byte[] face = "t1 cropped face".getBytes(StandardCharsets.UTF_8);
        // The crop is played by writing to the EXTRA_OUTPUT file the screen passed, which it reads
        // back on RESULT_OK.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), face);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return face;
    }

    /** Exactly the given one of man/woman/secret is highlighted. */
    private static void assertSex(Activity a, int selected) {
        for (int id : new int[]{R.id.man_api, R.id.woman_api, R.id.secret_api}) {
            // Highlighted means having a background; the message names the option that failed.
            assertEquals(a.getResources().getResourceEntryName(id), id == selected, view(a, id).getBackground() != null);
        }
    }
}
