/*
 * Splash screen that waits 2.5 seconds and then opens the screen chosen by the "number" intent
 * extra. "log" leads to the phone login screen and "main" leads to MainActivity. The delayed jump
 * runs on a Timer task that also finishes this screen, and onDestroy cancels the timer.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.presenter.HomePresenter;

public class ImageNavigationActivity extends BaseActivity {

    private Timer timer;

    @Override
    protected int getLayout() {
        return R.layout.activity_image_navigation;
    }

    @Override
    protected HomePresenter createPresenter() {
        // Returns no presenter, because this screen makes no requests.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        String number = getIntent().getStringExtra("number");
        // A missing "number" extra throws NullPointerException here. Any value other than "log" or
        // "main" schedules nothing, so the screen stays up.
        if (number.equals("log")) {
            getHomeActivity(LogPhoneActiviry.class);

        } else if (number.equals("main")) {
            getHomeActivity(MainActivity.class);

        }
    }

    /**
     * 延时跳转
     */
    private void getHomeActivity(final Class cla) {
        // Cancelled when the screen is destroyed (the user left); startActivity runs off the main thread.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                Intent intent = new Intent(ImageNavigationActivity.this, cla);
                startActivity(intent);
                //淡入淡出动画
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        };
        // 2500 ms is the splash delay before the fade transition and the jump.
        timer.schedule(task, 2500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when neither marker matched, because no task was ever scheduled.
        if (timer != null) {
            timer.cancel();
        }
    }
}
