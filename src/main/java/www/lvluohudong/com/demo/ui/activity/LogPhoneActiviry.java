/*
 * Runs the login screen, where a user signs in with a phone number and a one-time code, or through
 * QQ or WeChat authorization via ShareSDK. The phone path first validates the number and posts it
 * to request a code. It then starts a 60-second cooldown on the request button and posts the
 * number, code and origin to the mobile login endpoint. The third-party path shows a progress
 * dialog, asks the platform for user info and sends the success, error and cancel callbacks as one
 * message kind to handleMessage, which posts the profile to the QQ or WeChat endpoint chosen by
 * logNumber. Each successful login stores the returned token and phone in the "Data" preferences
 * and opens the next screen.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.InformationBean;
import www.lvluohudong.com.demo.model.bean.PhoneRegisterBean;
import www.lvluohudong.com.demo.presenter.HomePresenter;
import www.lvluohudong.com.demo.presenter.PostPresenter;
import www.lvluohudong.com.demo.ui.iview.DataView;

/**
 * 通过微信、QQ或者手机号码进行登录注册页面
 */
public class LogPhoneActiviry extends BaseActivity<PostPresenter> implements PlatformActionListener, Handler.Callback, DataView<InformationBean>, View.OnClickListener {
    //    View界面组件
    private RelativeLayout back, rel_alp;            //手机录入界面的—返回键
    private TextView prompt_information;                        //提示信息
    private EditText mobile_phone, input_verification_code;             //手机号码  验证码
    private Button obtain_verification_code;              //获取验证码
    private ImageView determine_alp;                       //确定按钮
    private ImageView qq_login, wechat_login;                   //QQ  微信 登录
    private HomePresenter presenter;
    /**
     * Built fresh in handleMessage after each successful authorization, from the platform profile:
     * sex, open_id, head, name and origin.
     */
    private Map<String, String> otherLog;
    /**
     * Request parameters shared by both phone calls: the code request puts "mobile", and the
     * confirm step overwrites "mobile" and adds "verify" and "origin" to the same map, so keys
     * from earlier clicks stay in it.
     */
    public HashMap<String, String> mMap1 = new HashMap<>();
    private SharedPreferencesUtil sp;
    private PhoneRegisterBean phoneRegisterBean = new PhoneRegisterBean();   //手机登录或者注册
    private InformationBean informationBean = new InformationBean();        //获取登录验证码
    private ProgressDialog progressDialog;
    private Animation jitter;
    private CountDownTimer timer;
    /**
     * Set only when a code is requested, and saved as "user_phone" by every successful login, QQ
     * and WeChat ones included; there it holds whatever number last requested a code, or null if
     * none did.
     */
    private String phone_number;
    private MainActivity mainActivity = new MainActivity();
    private Map<String, String> sevenMap = new HashMap<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected PostPresenter createPresenter() {
        return new PostPresenter();
    }

    @Override
    protected void initView() {
//        注册界面跳转的组件查找
        back = (RelativeLayout) findViewById(R.id.back_Alp);
        rel_alp = (RelativeLayout) findViewById(R.id.rel_alp);
        prompt_information = (TextView) findViewById(R.id.prompt_information_alp);
        mobile_phone = (EditText) findViewById(R.id.mobile_phone_alp);
        input_verification_code = (EditText) findViewById(R.id.input_verification_code_alp);
        obtain_verification_code = (Button) findViewById(R.id.obtain_verification_code_alp);
        determine_alp = (ImageView) findViewById(R.id.determine_alp);
        qq_login = (ImageView) findViewById(R.id.qq_login);
        wechat_login = (ImageView) findViewById(R.id.wechat_login);

//        点击监听
        back.setOnClickListener(this);
        obtain_verification_code.setOnClickListener(this);
        determine_alp.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        wechat_login.setOnClickListener(this);

    }

    @Override
    protected void initData() {
//        手机登录或者注册限制 禁止输入空格和换行   并限制某项字数
        Constant.setEditTextInhibitNewline(mobile_phone);
        Constant.setEditTextInhibitInputSpace(mobile_phone);
        Constant.setEditTextInhibitNewline(input_verification_code);
        Constant.setEditTextInhibitInputSpace(input_verification_code);
        // 11 matches the exact length isMobileNO requires, and 6 caps the code field.
        Constant.setEditTextLengthLimit(mobile_phone, 11);
        Constant.setEditTextLengthLimit(input_verification_code, 6);
//        抖动动画
        jitter = AnimationUtils.loadAnimation(this, R.anim.prompt_box_jitter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            返回主页面
            case R.id.back_Alp:
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
                break;

//            点击获取登录验证码
            case R.id.obtain_verification_code_alp:
//          获取手机输入框的手机号码
                phone_number = mobile_phone.getText().toString();
//                手机号码不能为空
//                        调用判定手机是否为正确的号码方法
                boolean mobileNO = isMobileNO(phone_number);
                // A valid number sends the code request and locks the button; an invalid one
                // shakes the input area and shows a prompt, and no request is sent.
                if (mobileNO) {
                    mMap1.put("mobile", phone_number);
                    mPresenter.postLogin(mMap1, InformationBean.class, "https://api.example/api/v301/login/send_login_message");
                    prompt_information.setText("");
                    // Re-enabled only in the timer's onFinish, so a second code cannot be
                    // requested within the 60 seconds.
                    obtain_verification_code.setEnabled(false);
                    countDown();
                } else {
                    rel_alp.startAnimation(jitter);
                    prompt_information.setText("请输入正确的手机号");    //输入完整正确的号码
                }
                break;
//             确定按钮
            case R.id.determine_alp:
                // Only emptiness of the code is checked here. The mobile value is read again from
                // the field instead of reusing phone_number, so it can differ from the number the
                // code was sent to.
                if (!TextUtils.isEmpty(input_verification_code.getText().toString())) {
                    mMap1.put("mobile", mobile_phone.getText().toString());
                    mMap1.put("verify", input_verification_code.getText().toString());
                    mMap1.put("origin", "Android");
                    // Stays blocked until either callback of the attached view runs, so repeated
                    // taps do not send parallel login requests.
                    determine_alp.setClickable(false);
                    // A separate presenter with its own anonymous view handles the login response,
                    // apart from this activity's own callBackData.
                    PostPresenter presenter = new PostPresenter();
                    presenter.postLogin(mMap1, PhoneRegisterBean.class, "https://api.example/api/v301/login/mobile_login");
                    presenter.attachView(new DataView<PhoneRegisterBean>() {
                        @Override
                        public void callBackData(PhoneRegisterBean value) {
                            determine_alp.setClickable(true);
                            phoneRegisterBean = value;
                            // 200 means success; any other code shakes the input area and shows
                            // the server's msg text.
                            if (phoneRegisterBean.getError_code() == 200) {    //登录或者注册成功
                                sp = new SharedPreferencesUtil(LogPhoneActiviry.this, "Data");
                                sp.putString("token", phoneRegisterBean.getResult().getToken());
                                sp.putString("user_phone", phone_number);
//                                判断用户是否第一次登陆 Y为第一次登陆  N不是首次登陆
                                if (phoneRegisterBean.getResult().getIs_first().equals("Y")) {
                                    Intent intent = new Intent(LogPhoneActiviry.this, PerfectInformationActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(LogPhoneActiviry.this, mainActivity.getClass());
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                rel_alp.startAnimation(jitter);
                                prompt_information.setText(phoneRegisterBean.getMsg());
                            }
                        }

                        @Override
                        public void callBackDataError(Throwable throwable) {
                            determine_alp.setClickable(true);

                        }
                    });

                } else {
                    rel_alp.startAnimation(jitter);
                    prompt_information.setText("验证码不能为空");
                }
                break;
//                QQ登录
            case R.id.qq_login:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(this);
                qq.SSOSetting(false);//true表示不使用SSO授权方式
                // authorize takes 2 for QQ to pick the dialog text, while logNumber uses 1 for QQ
                // to pick the login endpoint; the two numberings are opposite.
                authorize(qq, 2);
                // Read by handleMessage when the authorization result arrives, to choose between
                // the QQ and WeChat login endpoints.
                logNumber = 1;
                break;
//                微信登录
            case R.id.wechat_login:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.SSOSetting(false);
                // Mirrors the QQ branch with the numbers swapped: 1 selects the dialog text, 2
                // selects the endpoint.
                authorize(wechat, 1);
                logNumber = 2;
                break;
        }
    }

    /**
     * 手机验证
     */
    public static boolean isMobileNO(String phoneNo) {
        // Returns false for null, empty or any length other than 11, and returns at the first
        // non-digit character before the pattern is compiled.
        boolean isMobile = false;
        if (!TextUtils.isEmpty(phoneNo) && phoneNo.length() == 11) {
            for (int i = 0; i < 11; i++) {
                if (!PhoneNumberUtils.isISODigit(phoneNo.charAt(i))) {
                    return isMobile;
                }
            }
            // The first branch accepts the prefixes 130-139 except 134, 145, 147, 150-159 except
            // 154, 173, 176-178 and 180-189, each followed by eight digits. The second accepts 134
            // followed by a digit other than 9 and seven more digits. Example: "13812345678"
            // matches through 138 plus eight digits, "13412345678" matches through the second
            // branch, and "13492345678" fails both.
            Pattern p = Pattern.compile("^(((13[^4,\\D])|(14[5,7])|(15[^4,\\D])|(17[3,6-8])|(18[0-9]))\\d{8}|134[^9,\\D]\\d{7})$");
            Matcher m = p.matcher(phoneNo);
            isMobile = m.matches();
        }
        return isMobile;
    }

    public void countDown() {
        // Ticks every 1000 ms for 60000 ms. The integer division truncates the remaining time, so
        // 59400 ms left shows "重新获取59s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtain_verification_code.setText("重新获取" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                obtain_verification_code.setText("获取验证码");
                obtain_verification_code.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void callBackData(InformationBean value) {
        informationBean = value;
    }

    @Override
    public void callBackDataError(Throwable throwable) {

    }

    /**
     * Any logWhich other than 1 or 2 shows no dialog, but the authorization still proceeds.
     */
    private void authorize(Platform plat, int logWhich) {
        // 1 微信  2 QQ
        switch (logWhich) {
            case 1:
                showProgressDialog("微信授权");
                break;
            case 2:
                showProgressDialog("QQ授权");
                break;
        }

        // Removing an authorization that is still valid makes showUser authorize again instead of
        // reusing the stored account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        //获取用户基本信息
        plat.showUser(null);

    }

    /**
     * Shared by all three listener callbacks; handleMessage tells them apart by arg1 (1 success, 2
     * error, 3 cancel), not by what.
     */
    private static final int MSG_ACTION_CCALLBACK = 0;

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        //展示登录信息
        Message msg = new Message();
        // The platform itself is sent as obj, so handleMessage can read the authorized user's data
        // from its database.
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1; //成功
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);   //发送消息
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2; //失败
        // On error the Throwable is sent instead; handleMessage only shows a toast and does not
        // inspect it.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);   //发送消息
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3; //取消
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);   //发送消息
    }

    @Override
    public boolean handleMessage(Message message) {

        // The dialog is dismissed first for every outcome, including arg1 values that match no
        // case.
        hideProgressDialog();
        switch (message.arg1) {
            case 1: {   //成功
                //获取第三方平台的用户资料
                Platform platform = (Platform) message.obj;
                String userId = platform.getDb().getUserId();
                String userName = platform.getDb().getUserName();   //获取用户的名称
                String userIcon = platform.getDb().getUserIcon();   //获取用户的头像
                String userGender = platform.getDb().getUserGender();   //获取用户的性别，m = 男, f = 女
                otherLog = new HashMap<>();
                // Gender maps empty to "2", "f" to "0" and "m" to "1"; any other non-empty value
                // leaves "sex" out of the map.
                if (TextUtils.isEmpty(userGender)) {
                    otherLog.put("sex", "2");       //0 女  1 男   2 未知
                } else if (userGender.equals("f")) {
                    otherLog.put("sex", "0");       //0 女  1 男   2 未知
                } else if (userGender.equals("m")) {
                    otherLog.put("sex", "1");       //0 女  1 男   2 未知
                }
                otherLog.put("open_id", userId);    //openId   第三方登陆的唯一标识
                otherLog.put("head", userIcon);     //头像
                otherLog.put("name", userName);       //名字
                otherLog.put("origin", "Android");
                // 1 QQ  2 微信
                switch (logNumber) {
                    case 1:
                        PostPresenter presenter = new PostPresenter();
                        presenter.postLogin(otherLog, PhoneRegisterBean.class, "https://api.example/api/v301/login/qq_login");
                        presenter.attachView(new DataView<PhoneRegisterBean>() {
                            @Override
                            public void callBackData(PhoneRegisterBean value) {
                                // Only error code 200 acts, storing the token and opening the main
                                // screen; other codes and request errors leave the user here with
                                // no message.
                                if (value.getError_code() == 200) {
                                    sp = new SharedPreferencesUtil(LogPhoneActiviry.this, "Data");
                                    sp.putString("token", value.getResult().getToken());
                                    sp.putString("user_phone", phone_number);
                                    Intent intent = new Intent(LogPhoneActiviry.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void callBackDataError(Throwable throwable) {

                            }
                        });
                        break;
                    case 2:
                        PostPresenter Wechatpresenter = new PostPresenter();
                        Wechatpresenter.postLogin(otherLog, PhoneRegisterBean.class, "https://api.example/api/v301/login/wechat_login");
                        Wechatpresenter.attachView(new DataView<PhoneRegisterBean>() {
                            @Override
                            public void callBackData(PhoneRegisterBean value) {
                                // Handled the same way as the QQ branch; only the endpoint
                                // differs.
                                if (value.getError_code() == 200) {
                                    sp = new SharedPreferencesUtil(LogPhoneActiviry.this, "Data");
                                    sp.putString("token", value.getResult().getToken());
                                    sp.putString("user_phone", phone_number);
                                    Intent intent = new Intent(LogPhoneActiviry.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void callBackDataError(Throwable throwable) {

                            }
                        });
                        break;
                }

            }
            break;
            case 2: {   //失败
                Toast.makeText(this, "授权登陆失败", Toast.LENGTH_SHORT).show();
            }
            break;
            case 3: {   //取消
                Toast.makeText(this, "授权登陆取消", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Returning false reports the message as not consumed to the Handler.Callback caller.
        return false;
    }

    /**
     * 0 until a platform button is tapped, then 1 for QQ or 2 for WeChat. It keeps its value
     * across taps, so the latest tap decides the endpoint.
     */
    private int logNumber = 0;

//    显示登陆对话框

    public void showProgressDialog(String message) {
        // Each call builds a new dialog and replaces the field, so hideProgressDialog dismisses
        // only the one created last.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    //    取消对话框
    public void hideProgressDialog() {
        // Does nothing when no dialog has been created yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onRestart() {
        // Dismisses any authorization dialog still showing when the activity comes back after
        // being stopped, for example after switching to another app to authorize.
        hideProgressDialog();
        super.onRestart();
    }
}
