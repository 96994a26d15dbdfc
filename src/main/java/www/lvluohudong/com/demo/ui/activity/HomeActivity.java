/*
 * Launch routing screen: it records first use in the "config" preferences and sends the user on.
 * On the first run it opens the download screen; on every later run it opens the image navigation
 * screen with the "main" marker. Either way it finishes itself, so Back does not return here.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;

import java.util.HashMap;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.presenter.HomePresenter;

public class HomeActivity extends BaseActivity<HomePresenter> {

    public HashMap<String, String> mMap = new HashMap<>();
    private String token;
    private SharedPreferencesUtil shared;
    private boolean isFirstStart;

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void initView() {
        // Reads the logged-in token through the base class helper; nothing else in this class uses
        // it.
        token = initLogged(mContext);
    }

    @Override
    protected void initData() {

        oneOrOther();

    }

    /**
     * 判断是否首次启动
     */
    public void oneOrOther() {
        //第一次使用则返回为false
        shared = new SharedPreferencesUtil(this, "config");
        // The comment above says the flag reads false on first use, so the download path is taken
        // exactly once per install.
        isFirstStart = shared.getBoolean("is_first_start");
        if (!isFirstStart) {
            shared = new SharedPreferencesUtil(this, "config");
            // The flag is written before leaving, so the next launch takes the else branch.
            shared.putBoolean("is_first_start", true);
            //初次
            Intent intent = new Intent(this, OneDownloadActivity.class);
            startActivity(intent);
            finish();
        } else {
            ImageNavigationActivity imageNavigationActivity = new ImageNavigationActivity();

            Intent intent = new Intent(this, imageNavigationActivity.getClass());
            // The "main" marker tells the navigation screen to continue to MainActivity after its
            // delay.
            intent.putExtra("number", "main");
            startActivity(intent);
            finish();
        }
    }
}
