/*
 * Settings screen for clearing the cache, opening the profile editor and logging out, with no
 * presenter. The login token is read once in initView, so every later check sees the state from
 * when the screen was built. initData then sets the title and shows the current cache size.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.App;
import www.lvluohudong.com.demo.application.CleanMessageUtil;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.base.BasePresenter;
import www.lvluohudong.com.demo.view.Switchbutton;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private TextView next;
    private ImageView withdrawAccount;
    private LinearLayout personalData;
    private LinearLayout clearCache;
    private TextView cacheSize;
    private String totalCacheSize;
    private Switchbutton switchbutton;
    private String token;
    private App application;


    @Override
    protected int getLayout() {
        return R.layout.activity_set;
    }


    @Override
    protected BasePresenter createPresenter() {
        // Nothing here loads from the network, so no presenter is created.
        return null;
    }


    @Override
    protected void initView() {
        // This is the only place token is set; an empty value is treated as logged out.
        token = initLogged(this);
        back = (RelativeLayout) findViewById(R.id.back_it);
        title = (TextView) findViewById(R.id.title_it);
        next = (TextView) findViewById(R.id.next_it);
        withdrawAccount = (ImageView) findViewById(R.id.withdrawAccount_As);
        personalData = (LinearLayout) findViewById(R.id.personalData_As);
        clearCache = (LinearLayout) findViewById(R.id.clearCache_As);
        cacheSize = (TextView) findViewById(R.id.cacheSize_As);
        switchbutton = (Switchbutton) findViewById(R.id.switchbutton_As);
        back.setOnClickListener(this);
        withdrawAccount.setOnClickListener(this);
        personalData.setOnClickListener(this);
        clearCache.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        title.setText(R.string.set);
        next.setVisibility(View.INVISIBLE);
        try {
            // If measuring fails, the exception is printed and the label keeps whatever text the
            // layout gave it.
            totalCacheSize = CleanMessageUtil.getTotalCacheSize(getApplicationContext());
            cacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        //读取按钮状态并输出日志
        boolean b = switchbutton.readSwitchButtonState();
        Log.e("devlog", "按钮状态"+b);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_it:
                finish();
                break;

            //清除缓存:
            case R.id.clearCache_As:
                // Clearing is skipped only when the label reads exactly "0K". Any other text,
                // including an unset label, goes on to clear.
                if (cacheSize.getText().toString().equals("0K")) {
                    toastLong(mContext, "你的内存已经很干净了");
                } else {
                    // After clearing, the size is measured again so the label shows what remains.
                    CleanMessageUtil.clearAllCache(getApplicationContext());
                    toastLong(mContext, "清理完成");
                    try {
                        String totalCacheSize = CleanMessageUtil.getTotalCacheSize(getApplicationContext());
                        cacheSize.setText(totalCacheSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;


            //查看个人信息
            case R.id.personalData_As:
                //先看登录没有
                if (!TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, PersonalDataActivity.class);
                    // The extra uses "xiu" as both key and value. finish() keeps Back from
                    // returning to this screen.
                    intent.putExtra("xiu" , "xiu");
                    startActivity(intent);
                    finish();
                } else {
                    toastLong(this, "用户未登录");
                }
                break;


            //注销
            case R.id.withdrawAccount_As:
                //先看登录没有
                if (!TextUtils.isEmpty(token)) {
                    //清除token
                    new SharedPreferencesUtil(this, "Data").putString("token", "");
                    // The App instance is fetched lazily on the first logout tap and then reused.
                    if (application == null) {
                        application = (App) getApplication();
                    }
                    Intent intent = new Intent(this, LogPhoneActiviry.class);
                    startActivity(intent);
                    //清除别名
                    int anInt = new SharedPreferencesUtil(mContext, "Data").getInt("sequence");
                    JPushInterface.deleteAlias(this , anInt);
                    // This runs after the login screen has already been started.
                    application.exitApp();
                } else {
                    toastLong(this,"用户未登录");
                }
                break;
        }
    }
}
