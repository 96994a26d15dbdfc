/*
 * Entry screen that plays a bundled video on a loop behind two choices. initView first checks the
 * "token" stored in the "Data" preferences; a non-empty token means the user is logged in, so it
 * opens ImageNavigationActivity with "number" set to "main" and finishes. Otherwise the
 * immediately_on image opens the same screen with "log" and skip_login with "main", each finishing
 * this one. Playback is started in initData, onRestart and onResume and stopped in onStop.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.presenter.HomePresenter;
import www.lvluohudong.com.demo.view.CustomVideoView;

public class OneDownloadActivity extends BaseActivity implements View.OnClickListener {
    private String token;
    private SharedPreferencesUtil sp;
    private ImageView immediately_on;
    private TextView skip_login;
    private CustomVideoView videoview;

    @Override protected int getLayout() {
        return R.layout.activity_one_download;
    }

    /**
     * No requests are made here, so no presenter is created.
     */
    @Override protected HomePresenter createPresenter() {
        return null;
    }

    @Override protected void initView() {
        sp = new SharedPreferencesUtil(this, "Data");
        // With an empty default, a missing token counts as not logged in.
        token = sp.getString("token", "");
        // already logged in: go straight to the main flow
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(this, ImageNavigationActivity.class);
            intent.putExtra("number", "main");
            startActivity(intent);
            finish();
        }
        videoview = (CustomVideoView) findViewById(R.id.videoview);
        immediately_on = (ImageView) findViewById(R.id.immediately_on_aod);
        skip_login = (TextView) findViewById(R.id.skip_login_aod);
        immediately_on.setOnClickListener(this);
        skip_login.setOnClickListener(this);
    }

    @Override protected void initData() {
        initVideo();
    }

    private void initVideo() {
        // An android.resource URI that resolves inside this app's own package.
        videoview.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131558400"));
        videoview.start();
        // restart playback when finished so the video loops
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                videoview.start();
            }
        });
    }

    @Override protected void onRestart() {
        // stopPlayback in onStop releases the video, so coming back needs the URI set and playback
        // started again.
        initVideo();
        super.onRestart();
    }

    @Override protected void onResume() {
        initVideo();
        super.onResume();
    }

    @Override protected void onStop() {
        // Stops playback whenever the screen is no longer visible.
        videoview.stopPlayback();
        super.onStop();
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.immediately_on_aod:
                Intent intent = new Intent(this, ImageNavigationActivity.class);
                // "log" here versus "main" for skip_login is the only difference between the two
                // buttons.
                intent.putExtra("number", "log");
                startActivity(intent);
                finish();
                break;
            case R.id.skip_login_aod:
                Intent intent1 = new Intent(this, ImageNavigationActivity.class);
                intent1.putExtra("number", "main");
                startActivity(intent1);
                finish();
                break;
        }
    }
}
