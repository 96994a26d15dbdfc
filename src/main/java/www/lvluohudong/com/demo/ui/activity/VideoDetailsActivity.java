/*
 * Shows one video's detail page: it plays the video, shows the author, earnings, like count and
 * recommended videos, and handles follow, like, favourite, comment and share actions. initData
 * reads the video id from the launching intent and requests the details through the activity's
 * presenter. callBackData fills the views and stores the loaded ids and counts in fields, which
 * the click handlers later read. Each user action posts through its own new PostSevenPresenter,
 * and most also post a second "behavior" report. Actions that need a login check the token first
 * and open the login screen when it is empty.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jude.rollviewpager.OnItemClickListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.FollowBean;
import www.lvluohudong.com.demo.model.bean.MakeHistoryBean;
import www.lvluohudong.com.demo.model.bean.NullBean;
import www.lvluohudong.com.demo.model.bean.VideoBehaviorBean;
import www.lvluohudong.com.demo.model.bean.VideoCollectionBehaviorBean;
import www.lvluohudong.com.demo.model.bean.VideoDetailsBean;
import www.lvluohudong.com.demo.model.bean.VideoDetailsCommentsBean;
import www.lvluohudong.com.demo.model.bean.YNPraiseBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.VideoDetailsRecommendedRecyclerVideoAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.RewritePopwindow;
import www.lvluohudong.com.demo.view.ScrollLinearLayoutManager;
import www.lvluohudong.com.demo.view.VideoReviewPopupWindow;

/**
 * 视频界面
 */

public class VideoDetailsActivity extends BaseActivity<GetSevenPresenter> implements DataView<VideoDetailsBean>, View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Hosts the recommended videos from the detail result; callBackData gives it an adapter and a
     * layout manager with scrolling turned off.
     */
    private RecyclerView recycle;
    private CircularImageView userHeader;
    private TextView userName;
    private TextView fansNumber;
    private ImageView yn;
    private TextView money;
    private TextView title;
    private ImageView back;
    private TextView playBumberAndTime;
    private RelativeLayout othersHomePage;
    /**
     * Video id from the launching intent's "id" extra, sent as the only parameter of the detail
     * request.
     */
    private String id;
    /**
     * Detail request parameters; built once in initData.
     */
    private Map<String, String> map;
    private JCVideoPlayerStandard player;
    /**
     * Login token from initLogged; every network call passes it, and an empty value sends most
     * buttons to the login screen instead.
     */
    private String token;
    private RelativeLayout requestZan;
    private ImageView ynZan;
    private TextView zanNumber;
    /**
     * Holds the last login-screen intent started by initJumpLog.
     */
    private Intent intent;
    /**
     * Filled from the loaded detail and passed to Constant.MakeHistory, so every successful load
     * records a history entry.
     */
    private MakeHistoryBean historyBean;
    /**
     * Raw follow flag from the detail; only the exact string "Y" counts as following.
     */
    private String is_follow;
    /**
     * Follow-state counter read by parity: set to 2 when following and 1 when not, then bumped on
     * every follow tap, so an even value shows the following icon.
     */
    private int number;
    private Map<String, String> followMap;
    /**
     * Author's user id, used for the follow request, the follow behavior report and the author
     * page intent.
     */
    private int userId;
    private ImageView more;
    /**
     * Root view whose bottom edge is watched in onLayoutChange to tell when the soft keyboard
     * opens or closes.
     */
    private View activityRootView;
    /**
     * Numeric id of the loaded video, reused by like, comment, favourite, share and the comment
     * popup.
     */
    private int videos_id;
    /**
     * Shared, reassigned parameter map for every post to the video-behavior endpoint; each caller
     * builds a fresh map before posting.
     */
    private Map<String, String> videoMap;
    /**
     * Loaded detail result; the share handlers read the cover, title and video id from it, and it
     * stays null until the first detail response arrives.
     */
    private VideoDetailsBean.ResultBean result;
    /**
     * Display height read in initData; keyHeight is a third of it.
     */
    private int screenHeight = 0;
    /**
     * Minimum change of the root view's bottom edge, in pixels, that onLayoutChange treats as the
     * keyboard opening or closing.
     */
    private int keyHeight = 0;
    private RelativeLayout requestFriends;
    private RelativeLayout requestWei;
    private ImageView logYN;
    private LinearLayout othersHomePageTwo;
    private EditText writeComments;
    private TextView send;
    private ImageView comments;
    private LinearLayout whenSending;
    /**
     * Like parameters; built only when the detail reports the video as not yet liked.
     */
    private Map<String, String> zanMap;
    private Map<String, String> commentsMap;
    /**
     * Comment count from the detail, bumped by one after each accepted comment and shown in
     * commentsNumber.
     */
    private int general_comments;
    private TextView commentsNumber;
    private Map<String, String> videoReviewMap;
    private VideoReviewPopupWindow videReviewPopwindow;
    private ImageView collection;
    private Map<String, String> collectMap;
    private Map<String, String> collectionMap;
    private Map<String, String> behaviorMap;
    private ImageView share;
    private RewritePopwindow mPopwindow;
    /**
     * Like count at load time; a successful like shows this value plus one.
     */
    private int zan_number;
    /**
     * Second copy of the video id, used by the like request and saved to the "zan" preferences
     * after a like.
     */
    private int videos_id1;
    private SharedPreferencesUtil sp;
    /**
     * Earnings shown in the money view, already divided by 1000 and rounded to two decimals; a
     * successful like adds 0.01.
     */
    private double moneyEnd;

    @Override
    protected int getLayout() {
        return R.layout.activity_video_details;
    }

    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override
    protected void initView() {
        mContext = VideoDetailsActivity.this;
        activityRootView = findViewById(R.id.Line_Avd);
        back = (ImageView) findViewById(R.id.baceMainActivity_Avd);
        player = (JCVideoPlayerStandard) findViewById(R.id.jcv_Avd);
        more = (ImageView) findViewById(R.id.more_Avd);
        othersHomePage = (RelativeLayout) findViewById(R.id.othersHomePage_Avd);
        othersHomePageTwo = (LinearLayout) findViewById(R.id.othersHomePageTwo_Avd);
        userHeader = (CircularImageView) findViewById(R.id.userHead_Avd);
        userName = (TextView) findViewById(R.id.userName_Avd);
        fansNumber = (TextView) findViewById(R.id.fansNumber_Avd);
        yn = (ImageView) findViewById(R.id.yn_Avd);
        money = (TextView) findViewById(R.id.money_Avd);
        title = (TextView) findViewById(R.id.title_Avd);
        playBumberAndTime = (TextView) findViewById(R.id.playBumberAndTime_Avd);
        requestZan = (RelativeLayout) findViewById(R.id.requestZan_Avd);
        ynZan = (ImageView) findViewById(R.id.YNZan_Avd);
        zanNumber = (TextView) findViewById(R.id.zanNumber_Avd);
        requestFriends = (RelativeLayout) findViewById(R.id.requestFriends_Avd);
        requestWei = (RelativeLayout) findViewById(R.id.requestWei_Avd);
        logYN = (ImageView) findViewById(R.id.logYN_Avd);
        recycle = (RecyclerView) findViewById(R.id.recycle_Avd);

        othersHomePage.setOnClickListener(this);
        othersHomePageTwo.setOnClickListener(this);
        back.setOnClickListener(this);
        yn.setOnClickListener(this);
        requestZan.setOnClickListener(this);
        requestFriends.setOnClickListener(this);
        requestWei.setOnClickListener(this);
        logYN.setOnClickListener(this);

        writeComments = (EditText) findViewById(R.id.writeComments_Avd);
        // Comments are capped at 50 characters; together with the newline and space filters below,
        // text reaching initSendComments has no line breaks and no spaces.
        Constant.setEditTextLengthLimit(writeComments, 50);
        send = (TextView) findViewById(R.id.send_Avd);
        whenSending = (LinearLayout) findViewById(R.id.whenSending_Avd);
        comments = (ImageView) findViewById(R.id.comments_Avd);
        commentsNumber = (TextView) findViewById(R.id.commentsNumber_Avd);
        collection = (ImageView) findViewById(R.id.collection_Avd);
        share = (ImageView) findViewById(R.id.share_Avd);

        send.setOnClickListener(this);
        comments.setOnClickListener(this);
        commentsNumber.setOnClickListener(this);
        collection.setOnClickListener(this);

        // 设置禁止输入换行符
        Constant.setEditTextInhibitNewline(writeComments);
        // 设置禁止输入空格
        Constant.setEditTextInhibitInputSpace(writeComments);

        // Hides the player's cover image view; callBackData loads the cover into the thumbnail
        // view instead.
        player.coverImageView.setVisibility(View.GONE);
    }

    /**
     * Opens the one-key share dialog for the given platform name with a fixed text, the given
     * title and image, and a page link built from the numeric id. On a completed share it reports
     * behavior type 5 for videos_id, not for the id argument. Errors and cancellations are ignored
     * here.
     */
    public void showShare(String leibie, String imageUrl, String title, int id) {

        OnekeyShare oks = new OnekeyShare();
        oks.setImageUrl(imageUrl);
        oks.setUrl("http://h5.videoshare.example/ios_video_detail/index.html?id=" + id);
        oks.setText("星河游戏最新最全游戏视频,发视频点赞就赚钱");
        oks.setTitle(title);
        oks.setPlatform(leibie);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Fresh map per completed share, so an earlier report's parameters are never
                // reused.
                videoMap = new HashMap<String, String>();
                videoMap.put("type", "5");
                videoMap.put("id", "" + videos_id);
                PostSevenPresenter presenter = new PostSevenPresenter();
                presenter.postLogin(videoMap, VideoBehaviorBean.class, "https://api.videoshare.example/api/v303/behavior/users_behavior_for_videos", token);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(VideoDetailsActivity.this);
    }

    @Override
    protected void initData() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard left open when the page appears, since the comment field would
        // otherwise bring it up.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");

        token = initLogged(VideoDetailsActivity.this);

        // A non-empty token means logged in, so the login prompt is hidden; otherwise it stays
        // visible and leads to initJumpLog.
        if (!TextUtils.isEmpty(token)) {

            logYN.setVisibility(View.GONE);

        } else {

            logYN.setVisibility(View.VISIBLE);

        }

        map = new HashMap<String, String>();
        map.put("id", id);
        // The response arrives in callBackData, or in callBackDataError, which does nothing, so a
        // failed load leaves the page empty.
        mPresenter.getData(map, VideoDetailsBean.class, "https://api.videoshare.example/api/v301/videos/get_detail", token);

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // Example: on a 1920-pixel-high display keyHeight is 640, so the bottom edge has to move
        // more than 640 pixels to count as a keyboard change.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new popup is built on every tap; itemsOnClick dismisses it before running the
                // chosen share.
                mPopwindow = new RewritePopwindow(VideoDetailsActivity.this, itemsOnClick);
                mPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
        });
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Handles a tap in the share popup: it first dismisses the popup and restores full window
        // opacity, then shares to the chosen platform. Weibo, QQ and QZone are shared directly
        // with Platform.ShareParams and their own listeners, while both WeChat targets go through
        // showShare. Every path reports behavior type 5 only on a completed share.
        public void onClick(View v) {

            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(VideoDetailsActivity.this, 1f);  //透明度

            switch (v.getId()) {

                case R.id.shareSinaWeibo_Pts:
                    // Weibo share carries only the title as text and the cover image, with no
                    // link.
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setText(result.getDetail().getTitle());
                    sp.setImageUrl(result.getDetail().getCover());
                    // The listener must be set before share() is called, because it is what
                    // receives the complete, error or cancel result.
                    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    // 设置分享事件回调
                    weibo.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                            videoMap = new HashMap<String, String>();
                            videoMap.put("type", "5");
                            videoMap.put("id", "" + videos_id);
                            PostSevenPresenter presenter = new PostSevenPresenter();
                            presenter.postLogin(videoMap, VideoBehaviorBean.class, "https://api.videoshare.example/api/v303/behavior/users_behavior_for_videos", token);

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                            // Logs the failure twice, once with the stack-trace array's toString
                            // and once with the message, then prints the full trace.
                            Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                            Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                            throwable.getMessage();
                            throwable.printStackTrace();

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.d("ShareSDK", "onCancel ---->  分享取消");
                        }

                    });
                    // 执行图文分享
                    weibo.share(sp);

                    break;

                case R.id.shareWechat_Pts:
                    showShare(Wechat.NAME, result.getDetail().getCover(), result.getDetail().getTitle(), result.getDetail().getVideos_id());
                    break;

                case R.id.shareWechatMoments_Pts:
                    showShare(WechatMoments.NAME, result.getDetail().getCover(), result.getDetail().getTitle(), result.getDetail().getVideos_id());
                    break;

                case R.id.shareQQ_Pts:
                    // QQ share uses the title, a fixed promotional text, the cover and a title
                    // link built from the video's numeric id.
                    Platform.ShareParams sp1 = new Platform.ShareParams();
                    sp1.setTitle(result.getDetail().getTitle());
                    sp1.setText("星河游戏最新最全游戏视频,发视频点赞就赚钱");
                    sp1.setImageUrl(result.getDetail().getCover());
                    sp1.setTitleUrl("http://h5.videoshare.example/ios_video_detail/index.html?id=" + result.getDetail().getVideos_id());
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    // 设置分享事件回调
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                            videoMap = new HashMap<String, String>();
                            videoMap.put("type", "5");
                            videoMap.put("id", "" + videos_id);
                            PostSevenPresenter presenter = new PostSevenPresenter();
                            presenter.postLogin(videoMap, VideoBehaviorBean.class, "https://api.videoshare.example/api/v303/behavior/users_behavior_for_videos", token);

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                            Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                            Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                            throwable.getMessage();
                            throwable.printStackTrace();

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.d("ShareSDK", "onCancel ---->  分享取消");
                        }

                    });
                    // 执行图文分享
                    qq.share(sp1);

                    break;

                case R.id.shareQZone_Pts:
                    // QZone gets the same parameters as the QQ branch; only the platform name
                    // differs.
                    Platform.ShareParams sp12 = new Platform.ShareParams();
                    sp12.setTitle(result.getDetail().getTitle());
                    sp12.setText("星河游戏最新最全游戏视频,发视频点赞就赚钱");
                    sp12.setImageUrl(result.getDetail().getCover());
                    sp12.setTitleUrl("http://h5.videoshare.example/ios_video_detail/index.html?id=" + result.getDetail().getVideos_id());
                    Platform qq1 = ShareSDK.getPlatform(QZone.NAME);
                    // 设置分享事件回调
                    qq1.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                            videoMap = new HashMap<String, String>();
                            videoMap.put("type", "5");
                            videoMap.put("id", "" + videos_id);
                            PostSevenPresenter presenter = new PostSevenPresenter();
                            presenter.postLogin(videoMap, VideoBehaviorBean.class, "https://api.videoshare.example/api/v303/behavior/users_behavior_for_videos", token);

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                            Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                            Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                            throwable.getMessage();
                            throwable.printStackTrace();

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.d("ShareSDK", "onCancel ---->  分享取消");
                        }

                    });
                    // 执行图文分享
                    qq1.share(sp12);


                    break;

                default:
                    break;
            }
        }
    };

    public void initJumpLog() {

        intent = new Intent(VideoDetailsActivity.this, LogPhoneActiviry.class);
        startActivity(intent);
    }

    @Override
    public void callBackData(VideoDetailsBean value) {

        historyBean = new MakeHistoryBean();
        historyBean.setTitle(value.getResult().getDetail().getTitle());
        historyBean.setBackground(value.getResult().getDetail().getCover());

        // The history entry's video URL field holds the numeric video id as text, not the play
        // URL.
        historyBean.setVideoUrl("" + value.getResult().getDetail().getVideos_id());

        historyBean.setUserName(value.getResult().getDetail().getAuthor_user_name());
        historyBean.setUserHeader(value.getResult().getDetail().getAuthor_user_head());

        Constant.MakeHistory(mContext, historyBean);

        general_comments = value.getResult().getDetail().getComment_count();

        videoMap = new HashMap<String, String>();
        videoMap.put("type", "1");
        videoMap.put("id", "" + value.getResult().getDetail().getVideos_id());
        PostSevenPresenter presenter = new PostSevenPresenter();
        // The view report is posted once per loaded detail, before any view is filled.
        presenter.postLogin(videoMap, VideoBehaviorBean.class, "https://api.videoshare.example/api/v303/behavior/users_behavior_for_videos", token);

        videos_id = value.getResult().getDetail().getVideos_id();

        // Stored only after history and the view report, so the share handlers still see null
        // until this point.
        result = value.getResult();

        // 判断字符串是否为空
        if (!TextUtils.isEmpty(value.getResult().getDetail().getUrl())) {

            if (player != null) {

                // Releases whatever the player held before, so opening another video replaces the
                // old playback.
                player.release();
            }

            // setUp returns whether the URL was taken; the cover thumbnail is loaded only when it
            // was.
            boolean setUp = player.setUp(value.getResult().getDetail().getUrl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, "");

            if (setUp) {

                Constant.LoadingPictures(mContext, value.getResult().getDetail().getCover(), player.thumbImageView);

            }

            // Presses the player's start button in code so playback begins without a tap.
            player.startButton.performClick();
        }

        if (!TextUtils.isEmpty(value.getResult().getDetail().getAuthor_user_head())) {

            Constant.LoadingPictures(mContext, value.getResult().getDetail().getAuthor_user_head(), userHeader);
        }

        userName.setText(value.getResult().getDetail().getAuthor_user_name());
        fansNumber.setText(value.getResult().getDetail().getFollow_count() + "粉丝");
        // Raw amount divided by 1000, then rounded half-up to two decimals. Example: 12345 gives
        // 12.345, shown as ¥12.35.
        double moneyStart = value.getResult().getDetail().getMany() / 1000.0;
        moneyEnd = BigDecimal.valueOf(moneyStart).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        money.setText("¥" + moneyEnd);

        is_follow = value.getResult().getDetail().getIs_follow();

        // Any value other than "Y" is shown as not following, and number starts at 1.
        if (is_follow.equals("Y")) {

            yn.setImageResource(R.mipmap.following);
            number = 2;

        } else {

            yn.setImageResource(R.mipmap.follow);
            number = 1;

        }

        userId = value.getResult().getDetail().getAuthor_user_id();
        title.setText(value.getResult().getDetail().getTitle());
        playBumberAndTime.setText(value.getResult().getDetail().getPreview() + "次播放   " + timeParse(value.getResult().getDetail().getTime()));

        videos_id1 = value.getResult().getDetail().getVideos_id();

        // When the detail reports "N", the like request map is prepared; otherwise the like icon
        // is highlighted and the like area disabled, so a second like cannot be sent.
        if (value.getResult().getDetail().getIs_zan().equals("N")) {

            zanMap = new HashMap<String, String>();
            zanMap.put("id", "" + videos_id1);

        } else {

            ynZan.setImageResource(R.mipmap.upvote_highlight);
            requestZan.setClickable(false);
        }

        zan_number = value.getResult().getDetail().getZan();

        // A zero count shows the word label instead of the digit 0.
        if (value.getResult().getDetail().getZan() == 0) {

            zanNumber.setText("点赞");
        } else {

            zanNumber.setText("" + value.getResult().getDetail().getZan());

        }

        // An already-favourited video shows the highlighted icon and its button is disabled; there
        // is no un-favourite path here.
        if (value.getResult().getDetail().getIs_collect().equals("Y")) {

            collection.setImageResource(R.mipmap.bookmark_highlight);

            collection.setClickable(false);
        }

        commentsNumber.setText("" + value.getResult().getDetail().getComment_count());

        // Final because the item click listener below reads it after this method returns.
        final List<VideoDetailsBean.ResultBean.ListBean> list = value.getResult().getList();

        VideoDetailsRecommendedRecyclerVideoAdapter adapter = new VideoDetailsRecommendedRecyclerVideoAdapter(VideoDetailsActivity.this, list);

        recycle.setAdapter(adapter);

        ScrollLinearLayoutManager scrollLinearLayoutManager = new ScrollLinearLayoutManager(VideoDetailsActivity.this);

        // The list is told not to scroll on its own.
        scrollLinearLayoutManager.setScrollEnabled(false);

        recycle.setLayoutManager(scrollLinearLayoutManager);

        adapter.setOnItemClickListener(new OnItemClickListener() {

            // Opening a recommended video finishes this page and starts a new instance with that
            // video's id, so tapping through related videos does not stack detail pages.
            @Override
            public void onItemClick(int position) {

                finish();

                Intent intent = new Intent(VideoDetailsActivity.this, VideoDetailsActivity.class);
                intent.putExtra("id", "" + list.get(position).getVideos_id());
                startActivity(intent);

            }
        });
    }

    /**
     * Formats seconds as minutes and seconds; whole hours are dropped. Example: 3725 gives 3725 %
     * 3600 = 125, so minute 2 and second 5, shown as 2'5''.
     */
    public String timeParse(long duration) {
        long minute = duration % 3600 / 60;
        long second = duration % 60;
        return minute + "'" + second + "''";
    }

    @Override
    protected void onRestart() {

        if (new SharedPreferencesUtil(mContext, "Data").getString("commentsY").equals("Y")) {

            initDisplaysComment();

            new SharedPreferencesUtil(mContext, "Data").putString("commentsY", "N");

        }

        super.onRestart();
    }

    @Override
    public void callBackDataError(Throwable throwable) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This registration is what makes onLayoutChange switch between the send button and the
        // action bar as the keyboard moves.
        activityRootView.addOnLayoutChangeListener(this);
    }

    /**
     * Opens the author's page with userId as text; before a detail has loaded, userId is still 0.
     */
    private void initJumpOthersHomePage() {

        Intent intent = new Intent(VideoDetailsActivity.this, OthersHomePageActivity.class);
        intent.putExtra("id", "" + userId);
        startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.othersHomePage_Avd:

                initJumpOthersHomePage();

                break;

            case R.id.othersHomePageTwo_Avd:

                initJumpOthersHomePage();

                break;

            case R.id.baceMainActivity_Avd:

                finish();

                break;

            case R.id.yn_Avd:
                // The counter is bumped before the login check and before the request, so the icon
                // shown after the response follows the tap count, not the server reply.
                number++;

                if (!TextUtils.isEmpty(token)) {

                    followMap = new HashMap<String, String>();
                    followMap.put("id", "" + userId);
                    PostSevenPresenter presenter = new PostSevenPresenter();
                    // Same follow endpoint for following and unfollowing; the request carries only
                    // the author id.
                    presenter.postLogin(followMap, FollowBean.class, "https://api.videoshare.example/api/v301/user/follow", token);
                    presenter.attachView(new DataView<FollowBean>() {
                        @Override
                        public void callBackData(FollowBean value) {

                            // Example: not following starts at 1, the tap makes 2, and the even
                            // value shows the following icon; a second tap makes 3 and shows the
                            // follow icon again.
                            if (number % 2 == 0) {

                                yn.setImageResource(R.mipmap.following);
                            } else {

                                yn.setImageResource(R.mipmap.follow);

                            }

                            // The follow behavior report is sent only when the follow response
                            // carries error code 200.
                            if (value.getError_code() == 200) {

                                behaviorMap = new HashMap<String, String>();
                                behaviorMap.put("id", "" + userId);
                                PostSevenPresenter presenter = new PostSevenPresenter();
                                presenter.postLogin(behaviorMap, FollowBean.class, "https://api.videoshare.example/api/v303/behavior/users_behavior_for_follow", token);
                            }
                        }

                        @Override
                        public void callBackDataError(Throwable throwable) {

                        }
                    });

                } else {

                    initJumpLog();
                }
                break;

            case R.id.logYN_Avd:

                initJumpLog();

                break;

            case R.id.requestZan_Avd:

                // Two requests go out together: a type-3 behavior report and the like itself. The
                // report is posted without waiting for the like result.
                if (!TextUtils.isEmpty(token)) {

                    videoMap = new HashMap<String, String>();
                    videoMap.put("type", "3");
                    videoMap.put("id", "" + videos_id);
                    PostSevenPresenter postSevenPresenter = new PostSevenPresenter();
                    postSevenPresenter.postLogin(videoMap, NullBean.class, "https://api.videoshare.example/api/v303/behavior/users_behavior_for_videos", token);

                    PostSevenPresenter presenter = new PostSevenPresenter();
                    // zanMap was built in callBackData only for a not-yet-liked video; for a liked
                    // one the area is disabled, so this tap does not reach here.
                    presenter.postLogin(zanMap, YNPraiseBean.class, "https://api.videoshare.example/api/v301/videos/zan_videos", token);
                    presenter.attachView(new DataView<YNPraiseBean>() {

                        private SharedPreferencesUtil sp;

                        @Override
                        public void callBackData(YNPraiseBean value) {

                            sp = new SharedPreferencesUtil(mContext, "zan");
                            // Saves the liked video's id under "zan_id" in the "zan" preferences,
                            // replacing any id stored before.
                            sp.putInt("zan_id", videos_id1);

                            Log.e("devlog", "点赞id:" + videos_id1);

                            requestZan.setClickable(false);

                            ynZan.setImageResource(R.mipmap.upvote_highlight);

                            // Adds one cent to the shown earnings through BigDecimal, so repeated
                            // rounding keeps two decimals. Example: 12.35 becomes 12.36.
                            moneyEnd = BigDecimal.valueOf(moneyEnd).add(new BigDecimal("0.01")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                            // Shows the load-time count plus one; zan_number itself is not
                            // changed.
                            zanNumber.setText("" + (zan_number + 1));
                            money.setText("¥" + moneyEnd);

                        }

                        @Override
                        public void callBackDataError(Throwable throwable) {

                        }
                    });


                } else {

                    initJumpLog();
                }

                break;

            case R.id.requestFriends_Avd:
                if (!TextUtils.isEmpty(token)) {

                    if (result == null) break; // the video has not loaded
                    // The Moments and WeChat buttons in the page share through showShare, the same
                    // path as the popup's WeChat entries.
                    showShare(WechatMoments.NAME, result.getDetail().getCover(), result.getDetail().getTitle(), result.getDetail().getVideos_id());

                } else {

                    initJumpLog();

                }
                break;

            case R.id.requestWei_Avd:

                if (!TextUtils.isEmpty(token)) {

                    if (result == null) break; // the video has not loaded
                    showShare(Wechat.NAME, result.getDetail().getCover(), result.getDetail().getTitle(), result.getDetail().getVideos_id());

                } else {

                    initJumpLog();

                }
                break;

            case R.id.comments_Avd:

                if (!TextUtils.isEmpty(token)) {

                    // The comment count label and the comment icon both open the comments popup.
                    initDisplaysComment();

                } else {

                    initJumpLog();

                }

                break;

            case R.id.commentsNumber_Avd:

                if (!TextUtils.isEmpty(token)) {

                    initDisplaysComment();

                } else {

                    initJumpLog();

                }

                break;

            case R.id.send_Avd:

                if (!TextUtils.isEmpty(token)) {
                    // Sending needs a login; the text check happens inside initSendComments.
                    initSendComments();

                } else {

                    initJumpLog();

                }

                break;

            case R.id.collection_Avd:
                if (!TextUtils.isEmpty(token)) {

                    initCollection();

                } else {

                    initJumpLog();
                }

                break;

            case R.id.share_Avd:
                // Only the logged-out case is handled here.
                if (TextUtils.isEmpty(token)) {

                    initJumpLog();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Shows the comments popup just below the player, passing the token and the current video id
     * so the popup can load comments itself.
     */
    public void initDisplaysComment() {

        videReviewPopwindow = new VideoReviewPopupWindow(VideoDetailsActivity.this, videoReviewOnClick, token, videos_id);

        videReviewPopwindow.showAsDropDown(player);
    }

    /**
     * Posts the field's text as a new comment with parent_id 0 for the current video; empty text
     * does nothing. Only a response with status "Y" clears the field, bumps and shows the count,
     * hides the keyboard and reports behavior type 4. Any other status leaves the text in place so
     * it can be sent again.
     */
    public void initSendComments() {

        if (!TextUtils.isEmpty(writeComments.getText().toString())) {

            PostSevenPresenter commentsPost = new PostSevenPresenter();
            commentsMap = new HashMap<String, String>();
            commentsMap.put("parent_id", "0");
            commentsMap.put("videos_id", "" + videos_id);
            commentsMap.put("content", writeComments.getText().toString());
            commentsPost.postLogin(commentsMap, VideoDetailsCommentsBean.class, "https://api.videoshare.example/api/v301/comment/add_videos_comment", token);
            commentsPost.attachView(new DataView<VideoDetailsCommentsBean>() {
                @Override
                public void callBackData(VideoDetailsCommentsBean value) {

                    if (value.getResult().getStatus().equals("Y")) {

                        writeComments.setText("");

                        general_comments = general_comments + 1;

                        commentsNumber.setText("" + general_comments);

                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                        videoMap = new HashMap<String, String>();
                        videoMap.put("type", "4");
                        videoMap.put("id", "" + videos_id);
                        PostSevenPresenter presenter = new PostSevenPresenter();
                        presenter.postLogin(videoMap, VideoBehaviorBean.class, "https://api.videoshare.example/api/v303/behavior/users_behavior_for_videos", token);
                    }

                }

                @Override
                public void callBackDataError(Throwable throwable) {

                }
            });

        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener videoReviewOnClick = new View.OnClickListener() {

        // Dismisses the comments popup and restores the window's full opacity for any tap routed
        // here.
        public void onClick(View v) {

            videReviewPopwindow.dismiss();
            videReviewPopwindow.backgroundAlpha(VideoDetailsActivity.this, 1f);  //透明度

            v.getId();
        }
    };

    /**
     * Lets the player handle back first, for example to leave full screen; the page closes only
     * when the player did not use the press.
     */
    public void onBackPressed() {

        if (JCVideoPlayer.backPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the page leaves the foreground, so the video does
        // not keep playing behind another screen.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Posts a favourite request for the current video. Any response disables and highlights the
     * favourite icon, but the collect behavior report is sent only when the status is "Y". A
     * failed request changes nothing.
     */
    public void initCollection() {

        collectMap = new HashMap<String, String>();
        collectMap.put("id", "" + videos_id);
        PostSevenPresenter presenter = new PostSevenPresenter();

        Log.e("devlog", "id:" + videos_id);

        presenter.postLogin(collectMap, YNPraiseBean.class, "https://api.videoshare.example/api/v301/videos/collect_videos", token);
        presenter.attachView(new DataView<YNPraiseBean>() {
            @Override
            public void callBackData(YNPraiseBean value) {

                collection.setClickable(false);

                collection.setImageResource(R.mipmap.bookmark_highlight);

                if (value.getResult().getStatus().equals("Y")) {

                    collectionMap = new HashMap<String, String>();
                    collectionMap.put("id", "" + videos_id);
                    PostSevenPresenter presenter = new PostSevenPresenter();
                    presenter.postLogin(collectionMap, VideoCollectionBehaviorBean.class, "https://api.videoshare.example/api/v301/behavior/collect", token);
                    presenter.attachView(new DataView<VideoCollectionBehaviorBean>() {
                        @Override
                        public void callBackData(VideoCollectionBehaviorBean value) {

                            if (value.getResult().getStatus().equals("Y")) {

                                Log.e("devlog", "视频收藏行为成功");
                            }

                        }

                        @Override
                        public void callBackDataError(Throwable throwable) {

                        }
                    });
                }
            }

            @Override
            public void callBackDataError(Throwable throwable) {

            }
        });
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        //现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

            // Example: the bottom moves from 1920 to 1100, a change of 820, which is over 640, so
            // the action bar is hidden and the send button shown.
            whenSending.setVisibility(View.GONE);

            whenSending.setFocusable(false);

            send.setVisibility(View.VISIBLE);

            send.setFocusable(true);

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {

            // The keyboard closed, so the action bar comes back and the send button is hidden and
            // no longer focusable.
            whenSending.setVisibility(View.VISIBLE);

            whenSending.setFocusable(true);

            send.setVisibility(View.GONE);

            send.setFocusable(false);
        }
    }
}
