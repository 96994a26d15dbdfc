/*
 * Builds the home screen: a four-tab pager of video feeds plus a left drawer of account links.
 * initView reads the saved token, asks the user-info endpoint for the profile and sends every
 * clickable view to onClick. callBackData then fills both avatars and switches the drawer between
 * its logged-in and logged-out header. initData requests runtime permissions, binds the fragments
 * to the tabs and starts a version check whose callback may open a non-cancelable update dialog.
 * onClick routes each drawer item to its screen, and uses an empty token to send the user to login
 * instead.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.APKVersionCodeUtils;
import www.lvluohudong.com.demo.application.AppInnerDownLoder;
import www.lvluohudong.com.demo.application.BackHandlerHelper;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.base.BaseFragment;
import www.lvluohudong.com.demo.model.bean.UserInfoBean;
import www.lvluohudong.com.demo.model.bean.VersionUpdateBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.PageAdapter;
import www.lvluohudong.com.demo.ui.fragment.ActivityFragment;
import www.lvluohudong.com.demo.ui.fragment.HotFragment;
import www.lvluohudong.com.demo.ui.fragment.Newestfragment;
import www.lvluohudong.com.demo.ui.fragment.RecommendFragment;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.util.PermissionUtil;
import www.lvluohudong.com.demo.view.CircularImageView;

/**
 * 描述：程序的主页
 */
public class MainActivity extends BaseActivity<PostSevenPresenter> implements DataView<UserInfoBean>, View.OnClickListener {

    //滑动视图
    private TabLayout mTb;
    //滑动视图
    private ViewPager mVp;
    //标题集合
    private List<String> mTitleList;
    //fragment集合，
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    //滑动页
    private DrawerLayout drawerLayout;
    //头像
    private CircularImageView userHead;
    private RelativeLayout head;
    //导航栏
    private RelativeLayout nav;
    /**
     * Opens VideoOptionActivity when tapped, the same screen that myUpImg opens.
     */
    private ImageView fileUp;
    //更新对话框
    private AlertDialog.Builder mDialog;
    //滑动的布局
    private CircularImageView userHeadPull;
    /**
     * Shows the profile name once callBackData receives error_code 200.
     */
    private TextView userNamePull;
    /**
     * Visible while no successful profile response has arrived; tapping it opens login only when
     * no token is stored.
     */
    private TextView titleSildePull;
    private RelativeLayout nameAndTile;
    private TextView myWallet;
    private TextView myUp;
    private RelativeLayout myUpImg;
    private RelativeLayout myWalletPageSidePull;
    private TextView history;
    private TextView collection;
    private TextView myMessage;
    private TextView set;
    private TextView regardZT;
    private TextView feedback;


    /**
     * Read once in initView from the "Data" preferences. An empty string means logged out, and
     * every login check in onClick uses this value for the life of the activity.
     */
    private String token;
    /**
     * Left empty, so the profile request carries no parameters besides the token argument.
     */
    private Map<String, String> userMap;
    /**
     * Wraps the "Data" preferences file, the same file that callBackData writes the sequence,
     * avatar and name into.
     */
    private SharedPreferencesUtil sp;
    /**
     * Made visible on a successful profile response and invisible otherwise, always the opposite
     * of titleSildePull.
     */
    private RelativeLayout homePageSidePull;


    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }


    @Override
    protected PostSevenPresenter createPresenter() {
        return new PostSevenPresenter();
    }

    @Override
    protected void initView() {

        // The empty-string default makes a missing token read as logged out.
        sp = new SharedPreferencesUtil(this, "Data");
        token = sp.getString("token", "");

        //请求个人信息
        userMap = new HashMap<>();

        // The UserInfoBean reply is what this activity's callBackData consumes to fill the drawer;
        // a failure goes to callBackDataError.
        mPresenter.postLogin(userMap, UserInfoBean.class, "https://game.videoapp.example/api/v301/user/get_user_info", token);

        mTb = findViewById(R.id.mTb_am);
        mVp = findViewById(R.id.mVp_am);

        //顶部栏
        head = findViewById(R.id.head_am);
        userHead = findViewById(R.id.headSmall_Am);


        //滑动页
        drawerLayout = findViewById(R.id.drawerLayout_am);
        nav = findViewById(R.id.nav_view);
        fileUp = findViewById(R.id.fileUp_Am);
        fileUp.setOnClickListener(this);
        //滑动布局
        userHeadPull = findViewById(R.id.userHead_PullAm);

        homePageSidePull = findViewById(R.id.homePageSidePull);

        userNamePull = findViewById(R.id.userName_PullAm);
        titleSildePull = findViewById(R.id.titleSidePullAm);
        nameAndTile = findViewById(R.id.nameAndTile_PullAm);
        nameAndTile.setOnClickListener(this);
        myWalletPageSidePull = findViewById(R.id.myWalletPageSidePull);
        myWallet = findViewById(R.id.myWallet_Am);
        myUp = findViewById(R.id.myUp_Am);
        myUpImg = findViewById(R.id.myUpImg_Am);
        history = findViewById(R.id.historyPageSidePull);
        collection = findViewById(R.id.collectionPageSidePull);
        myMessage = findViewById(R.id.myMessage_Am);
        set = findViewById(R.id.set_Am);
        regardZT = findViewById(R.id.regardPageSidePull);
        feedback = findViewById(R.id.feedbackPageSidePull);

        head.setOnClickListener(this);
        // Registering nav makes the drawer panel clickable, so taps on its empty area are absorbed
        // there rather than reaching views beneath. onClick has no case for it.
        nav.setOnClickListener(this);
        userHeadPull.setOnClickListener(this);
        homePageSidePull.setOnClickListener(this);
        titleSildePull.setOnClickListener(this);
        myWalletPageSidePull.setOnClickListener(this);
        myWallet.setOnClickListener(this);
        myUp.setOnClickListener(this);
        myUpImg.setOnClickListener(this);
        history.setOnClickListener(this);
        collection.setOnClickListener(this);
        myMessage.setOnClickListener(this);
        set.setOnClickListener(this);
        regardZT.setOnClickListener(this);
        feedback.setOnClickListener(this);

        //抽屉监听器
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                super.onDrawerOpened(drawerView);
                int id = drawerView.getId();

            }
        });
    }

    @Override
    protected void initData() {
        // Runs before the pager is built; grant and deny results arrive in
        // onRequestPermissionsResult.
        requestCameraPermisson();

        //初始化fragment
        initFragment();
        //初始化标题
        initTitile();
        //滑动
        mVp.setAdapter(new PageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList));
        //把TabLayout和VP绑定在一起
        mTb.setupWithViewPager(mVp);
        // Index 1 is "推荐" paired with RecommendFragment, so the screen opens on the recommended
        // feed rather than the first tab.
        mTb.getTabAt(1).select();
        //监听页面的滑动监听
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            // Fires on every scroll-state change, including the start of a drag, so any playing
            // video stops as soon as a swipe begins, not only after a page settles.
            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动状态改变时调用
                JCVideoPlayer.releaseAllVideos(); //当切换时停止视频播放。
            }
        });

        //请求版本更新的接口
        GetPresenter getPresenter = new GetPresenter();
        Map<String, String> updateMap = new HashMap<>();
        // The update check uses its own GetPresenter, with an empty parameter map and no token,
        // separate from mPresenter.
        getPresenter.getData(updateMap, VersionUpdateBean.class, "https://game.videoapp.example/get_version");
        getPresenter.attachView(new DataView<VersionUpdateBean>() {
            @Override
            public void callBackData(VersionUpdateBean value) {
                // The installed version name is compared as text with "V" plus the server version.
                // A server version 2.1 gives "V2.1", and any installed name other than exactly
                // that, older or newer, triggers the update dialog.
                String name = APKVersionCodeUtils.getVerName(mContext);
                if (!(name).equals("V" + value.getData().getVersion())) {
                    String downUrl = "https://android.videoapp.example/package/client.apk";
                    // With an empty appName the dialog title is just "版本更新！", and the same empty
                    // name goes to the downloader.
                    String appName = "";
                    forceUpdate(mContext, appName, downUrl, value.getMsg());
                }
            }

            @Override
            public void callBackDataError(Throwable throwable) {

            }
        });
    }

    //初始化标题
    private void initTitile() {
        mTitleList = new ArrayList<>();
        mTitleList.add("活动");
        mTitleList.add("推荐");
        mTitleList.add("热门");
        mTitleList.add("最新");
        //设置TabLayout标签的显示方式
        mTb.setTabMode(TabLayout.MODE_FIXED);
        //添加tab的标签
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)), true);
        mTb.addTab(mTb.newTab().setText(mTitleList.get(2)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(3)));
        //设置默认选择项
        mVp.setCurrentItem(1);
    }

    //初始化fragment
    private void initFragment() {
        // The order fixes each page index: 0 activity, 1 recommend, 2 hot, 3 newest. This matches
        // the titles in initTitile.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ActivityFragment());
        mFragmentList.add(new RecommendFragment());
        mFragmentList.add(new HotFragment());
        mFragmentList.add(new Newestfragment());

    }

    @Override
    public void onClick(View view) {

        // Each case starts a screen with a new Intent. Cases that depend on login test token for
        // emptiness and open LogPhoneActiviry when it is empty.
        switch (view.getId()) {

            //滑动页
            //头像
            case R.id.head_am:
                //点击事件
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.homePageSidePull:
            case R.id.userName_PullAm:
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, LogPhoneActiviry.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MyHomePageActivity.class);
                    startActivity(intent);
                }
                //继续执行下面的登录检查
            //个人信息
            case R.id.nameAndTile_PullAm:
                if (TextUtils.isEmpty(token)){
                    Intent intent = new Intent(this, LogPhoneActiviry.class);
                    startActivity(intent);
                }else {

                }
                break;

            case R.id.userHead_PullAm:
                // Same rule as the drawer header: a logged-out user goes to login, a logged-in
                // user goes to MyHomePageActivity.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, LogPhoneActiviry.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MyHomePageActivity.class);
                    startActivity(intent);
                }
                break;
//            非登录
            case R.id.titleSidePullAm:
                // Acts only when logged out. With a token, tapping the prompt does nothing, and
                // callBackData hides the prompt after a successful profile load.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, LogPhoneActiviry.class);
                    startActivity(intent);
                }
                break;
            //上传文件
            case R.id.fileUp_Am:
                // fileUp and myUpImg both open VideoOptionActivity, while myUp opens
                // MyUploadActivity.
                Intent intent2 = new Intent(this, VideoOptionActivity.class);
                startActivity(intent2);
                break;
//            我的钱包
            case R.id.myWalletPageSidePull:
                // Both the drawer row and its text open MyWalletActivity, with no login check.
                Intent intent3 = new Intent(mContext, MyWalletActivity.class);
                startActivity(intent3);
                break;
            case R.id.myWallet_Am:
                Intent intent4 = new Intent(mContext, MyWalletActivity.class);
                startActivity(intent4);
                break;


//            我的作品
            case R.id.myUp_Am:
                Intent intent5 = new Intent(mContext, MyUploadActivity.class);
                startActivity(intent5);
                break;

            case R.id.myUpImg_Am:
                Intent intent6 = new Intent(mContext, VideoOptionActivity.class);
                startActivity(intent6);
                break;
//            观看记录
            case R.id.historyPageSidePull:
                Intent intent7 = new Intent(mContext, MyWatchHistoryActivity.class);
                startActivity(intent7);
                break;
//            收藏夹
            case R.id.collectionPageSidePull:
                Intent intent8 = new Intent(mContext, MyCollectionActivity.class);
                startActivity(intent8);
                break;
//            我的信息
            case R.id.myMessage_Am:
                Intent intent9 = new Intent(mContext, MyMessageActivity.class);
                mContext.startActivity(intent9);
                break;
//            设置
            case R.id.set_Am:

                Intent intent10 = new Intent(mContext, SetActivity.class);
                mContext.startActivity(intent10);
                break;
//            关于
            case R.id.regardPageSidePull:
                Intent intent11 = new Intent(mContext, AboutZhanTuActivity.class);
                mContext.startActivity(intent11);
                break;
//            意见反馈
            case R.id.feedbackPageSidePull:

                Intent intent12 = new Intent(this, WebActivity.class);
                // The page title and address go to WebActivity as the web_title and web_url
                // extras.
                intent12.putExtra("web_title", "意见反馈");
                intent12.putExtra("web_url", "http://h5.videoapp.example/opinion/index.html");
                startActivity(intent12);

                break;

        }
    }

    @Override
    public void callBackData(UserInfoBean value) {
        // Only error_code 200 counts as a logged-in profile; any other code puts the drawer in its
        // logged-out state.
        if (value.getError_code() == 200) {
            int strRand = 0;
            // Sums twenty random digits from 0 to 9, so the sequence lies between 0 and 180. For
            // example, digits averaging 4.5 give 90.
            for (int i = 0; i < 20; i++) {
                strRand = strRand + (int) (Math.random() * 10);
            }
            //极光推送设置别名
            new SharedPreferencesUtil(mContext, "Data").putInt("sequence", strRand);
            // The saved sequence is passed to JPush as the sequence number of the alias request,
            // with the alias "app_alias_" plus the user id, e.g. "app_alias_42".
            JPushInterface.setAlias(this, strRand, "app_alias_" + value.getResult().getUsers_id());

            //头像
            new SharedPreferencesUtil(mContext, "Data").putString("user_header", value.getResult().getHead());
            //昵称
            new SharedPreferencesUtil(mContext, "Data").putString("user_name", value.getResult().getName());
            // The drawer avatar and the toolbar avatar both load the same head address.
            Constant.LoadingPictures(mContext, value.getResult().getHead(), userHeadPull);
            Constant.LoadingPictures(mContext, value.getResult().getHead(), userHead);
            userNamePull.setText(value.getResult().getName());
            // Logged in: show the home-page entry and hide the login prompt. The else branch does
            // the reverse.
            homePageSidePull.setVisibility(View.VISIBLE);
            titleSildePull.setVisibility(View.INVISIBLE);
        } else {
            homePageSidePull.setVisibility(View.INVISIBLE);
            titleSildePull.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A failed profile request changes nothing on screen.
     */
    @Override
    public void callBackDataError(Throwable throwable) {

    }

    /**
     * 强制更新 dialog
     */
    private void forceUpdate(Context context, String appName, String downUrl, String updateinfo) {
        // A new builder is created on each call and stored in mDialog.
        mDialog = new AlertDialog.Builder(context);
        mDialog.setTitle(appName + "版本更新！");
        mDialog.setMessage(updateinfo);

        // Repeats the permission request from initData, including the storage permissions, right
        // before the dialog appears.
        requestCameraPermisson();

        mDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppInnerDownLoder.downLoadApk(mContext, downUrl, appName);
            }
        }).setCancelable(false).create().show();
    }

    @Override
    public void onBackPressed() {
        //重置返回键
        if (!BackHandlerHelper.handleBackPress(this)) {
            // The back key goes first to BackHandlerHelper, then to the video player. The
            // activity's default back runs only when neither reports it handled, so an active
            // player gets the key before the app closes.
            if (!JCVideoPlayer.backPress()) {
                super.onBackPressed();
            } else {
            }
        } else {
        }
    }


    /**
     * Both permission batches use this code, so the result callback sees 101 for either.
     */
    private final int REQUEST_CODE_CAMERA = 101;

    /**
     * 调用请求相机权限
     */
    public void requestCameraPermisson() {
        // Location and storage permissions go out in one request; camera permissions follow in a
        // separate PermissionUtil call with the same code.
        PermissionUtil.requestPerssions(this, REQUEST_CODE_CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtil.getCameraPermissions(this, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionUtil with granted and denied callbacks. Both
        // callbacks only log, so a denial does not change any behaviour here.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionUtil.OnRequestPermissionsResultCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                        Log.e("PermissionLog", "同意:" + perms.size() + "个权限,isAllGranted=" + isAllGranted);
                        for (String perm : perms) {
                            Log.e("PermissionLog", "同意:" + perm);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
                        Log.e("PermissionLog", "拒绝:" + perms.size() + "个权限,isAllDenied=" + isAllDenied);
                        for (String perm : perms) {
                            Log.e("PermissionLog", "拒绝:" + perm);
                        }
                    }
                });
    }


}
