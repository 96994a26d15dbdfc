/*
 * Shows one event's detail page. The event id arrives as the "id" intent extra, and initData sends
 * it to two endpoints. The head response reaches callBackData, which loads the background image
 * and passes the bean to headData. headData fills the no-reward ranking, the judges' avatars, the
 * praise rule and the state of the upload button. The video response fills a grid through an
 * adapter. onClick sends each tapped view to another screen with the same id, and coming back to
 * this page restarts it so all data is fetched again.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.EventDetailsHeadBean;
import www.lvluohudong.com.demo.model.bean.EventDetailsVdieoBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.adapter.GridViewEventDetailsActivityVideoAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.MyGridView;

/**
 * 活动详情页面
 */
public class EventDetailsActivity extends BaseActivity<GetPresenter> implements DataView<EventDetailsHeadBean>, View.OnClickListener {

    //评委头像的地址对象
    private Uri uri;
    //头像控件
    private CircularImageView draweeView;
    //获取传过来的ID
    private String id;
    /**
     * Set only by headData, so it stays null until the head response has arrived; onClick checks
     * it before using the end flag.
     */
    private EventDetailsHeadBean.ResultBean result;
    /**
     * Kept as a field so the anonymous listeners and callbacks can reach the activity, since
     * inside them "this" is the listener.
     */
    private Context mContext = this;
    /**
     * Request parameters shared by both requests in initData; it only ever holds the "id" key.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Filled by the video callback; the grid's item click indexes into it by position, so it must
     * be the same list that was handed to the adapter.
     */
    private List<EventDetailsVdieoBean.ResultBean.ActivityVideosListsBean> activity_videos_lists;

    /**
     * Replaced wholesale by callBackData with the bean from the server.
     */
    private EventDetailsHeadBean mEventDetailsHeadBean = new EventDetailsHeadBean();


    private ScrollView scrollView;
    //活动背景
    private ImageView activityBackground;
    //返回
    private RelativeLayout backMainActivity;
    private ImageView baceMainActivity;
    //跳转各种
    private LinearLayout
            jumpNoRewardActivity//无奖排行
            , jumpOutstandingWorksActivity//优秀作品
            , jumpWonPraiseActivity;//获赞排行
    //无奖排行数据
    private TextView
            noReward//无奖排行
            , oRewardTitle//奖励规则
            , noRewardFirst//第一
            , noRewardFirstMonery//钱
            , noRewardSecond
            , noRewardSecondMonery
            , noRewardThirdd
            , noRewardThirdMonery;
    //优秀作品数据
    private TextView
            outstandingWorks//优秀作品
            , outstandingWorksTitle;//优秀作品规则
    //获赞排行
    private TextView
            wonPraise//获赞排行
            , wonPraiseTitle;//获赞规则
    private TextView participateRules;//参与规则
    private ImageView uploadVideo;//上传视频
    //全部活动视频
    private TextView
            allActiveVideo//全部活动视频
            , allActiveVideoNumber//全部活动视频数量
            , allActiveVideoArrow;//全部活动视频箭头
    private MyGridView activeVideoGrid_aed;
    private TextView noActiveVideo;//全部活动视频无



    @Override
    protected int getLayout() {
        return R.layout.activity_event_details;
    }

    /**
     * 从别的页面返回时重新打开本页面以刷新数据
     */
    @Override
    protected void onRestart() {
        // The new instance reads the id from this activity's current intent, so it reloads the
        // same event; finish then drops this instance so Back does not land on the stale copy.
        Intent intent = new Intent(EventDetailsActivity.this, EventDetailsActivity.class);
        String id = jumpData();
        intent.putExtra("id", id);
        startActivity(intent);
        finish();
        super.onRestart();
    }

    @Override
    protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override
    protected void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView_Aed);
        // Starts the page at the top rather than wherever the ScrollView would otherwise settle
        // after layout.
        scrollView.smoothScrollTo(0, 0);
        //活动背景
        activityBackground = (ImageView) findViewById(R.id.activityBackground_Aed);
        backMainActivity = (RelativeLayout) findViewById(R.id.backMainActivity_Aed);
        baceMainActivity = (ImageView) findViewById(R.id.baceMainActivity_Aed);
        //返回和点击的部分一并绑定
        backMainActivity.setOnClickListener(this);
        baceMainActivity.setOnClickListener(this);
        //跳转各种
        jumpNoRewardActivity = (LinearLayout) findViewById(R.id.jumpNoRewardActivity_Aed);
        jumpOutstandingWorksActivity = (LinearLayout) findViewById(R.id.jumpOutstandingWorksActivity_Aed);
        jumpWonPraiseActivity = (LinearLayout) findViewById(R.id.jumpWonPraiseActivity_Aed);
        //绑定
        jumpNoRewardActivity.setOnClickListener(this);
        jumpOutstandingWorksActivity.setOnClickListener(this);
        jumpWonPraiseActivity.setOnClickListener(this);
        jumpWonPraiseActivity.setOnClickListener(this);
        //无奖排行数据
        noReward = (TextView) findViewById(R.id.noReward_Aed);
        oRewardTitle = (TextView) findViewById(R.id.noRewardTitle_Aed);
        noRewardFirst = (TextView) findViewById(R.id.noRewardFirst_Aed);
        noRewardFirstMonery = (TextView) findViewById(R.id.noRewardFirstMonery_Aed);
        noRewardSecond = (TextView) findViewById(R.id.noRewardSecond_Aed);
        noRewardSecondMonery = (TextView) findViewById(R.id.noRewardSecondMonery_Aed);
        noRewardThirdd = (TextView) findViewById(R.id.noRewardThirdd_Aed);
        noRewardThirdMonery = (TextView) findViewById(R.id.noRewardThirdMonery_Aed);
        //优秀作品数据
        outstandingWorks = (TextView) findViewById(R.id.outstandingWorks_Aed);
        outstandingWorksTitle = (TextView) findViewById(R.id.outstandingWorksTitle_Aed);
        //获赞排行
        wonPraise = (TextView) findViewById(R.id.wonPraise_Aed);
        wonPraiseTitle = (TextView) findViewById(R.id.wonPraiseTitle_Aed);
        //参与按钮
        participateRules = (TextView) findViewById(R.id.participateRules_Aed);
        uploadVideo = (ImageView) findViewById(R.id.uploadVideo_Aed);
        //绑定各个按钮
        participateRules.setOnClickListener(this);
        uploadVideo.setOnClickListener(this);
        //全部视频
        allActiveVideo = (TextView) findViewById(R.id.allActiveVideo_Aed);
        allActiveVideoNumber = (TextView) findViewById(R.id.allActiveVideoNumber_Aed);
        allActiveVideoArrow = (TextView) findViewById(R.id.allActiveVideoArrow_Aed);
        //绑定点击事件
        allActiveVideo.setOnClickListener(this);
        allActiveVideoNumber.setOnClickListener(this);
        allActiveVideoArrow.setOnClickListener(this);
        activeVideoGrid_aed = (MyGridView) findViewById(R.id.activeVideoGrid_Aed);
        noActiveVideo = (TextView) findViewById(R.id.noActiveVideo_Aed);
    }

    /**
     * Sends two requests with the same map: the head goes through mPresenter and lands in this
     * activity's callBackData, and the videos go through a second presenter with its own callback.
     */
    @Override
    protected void initData() {
        //获取主页跳过来时的ID
        id = jumpData();
        //初始化MAP
        map.put("id", id);
        //获取活动头部数据
        mPresenter.getData(map, EventDetailsHeadBean.class, "https://game.sample.example/api/v301/activity/get_detail_head");
        /**
         *
         * 获取活动视频
         */
        GetPresenter getPresenter = new GetPresenter();
        // A separate presenter is needed because its result is an EventDetailsVdieoBean, which the
        // activity's own DataView<EventDetailsHeadBean> cannot receive.
        getPresenter.getData(map, EventDetailsVdieoBean.class, "https://game.sample.example/api/v301/activity/get_detail_videos");
        getPresenter.attachView(new DataView<EventDetailsVdieoBean>() {
            @Override
            public void callBackData(EventDetailsVdieoBean value) {
                //获取数据
                activity_videos_lists = value.getResult().getActivity_videos_lists();
                //是否有数据
                if (activity_videos_lists.size() == 0) {
                    // With an empty list the placeholder is shown, but the count text and an empty
                    // adapter are still set below.
                    noActiveVideo.setVisibility(View.VISIBLE);
                }
                //适配数量
                allActiveVideoNumber.setText("(" + value.getResult().getCount_activity() + ")");
                //适配
                GridViewEventDetailsActivityVideoAdapter adapter = new GridViewEventDetailsActivityVideoAdapter(mContext, value.getResult().getActivity_videos_lists());
                // The adapter gets the same list that was stored in activity_videos_lists, so
                // positions from item clicks line up with it.
                activeVideoGrid_aed.setAdapter(adapter);
            }

            @Override
            public void callBackDataError(Throwable throwable) {
            }
        });

        /**
         * 绑定点击事件
         */
        activeVideoGrid_aed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // The video id is turned into a string by concatenating it with an empty string,
                // because the video screen reads "id" as a string extra.
                intent.putExtra("id", activity_videos_lists.get(position).getVideos_id() + "");
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * 获取传过来的活动ID
     */
    public String jumpData() {
        // Returns null if the launching intent carried no "id" extra; both initData and onRestart
        // rely on this value.
        String id = getIntent().getStringExtra("id");
        return id;
    }


    @Override
    public void callBackData(EventDetailsHeadBean value) {
        // Keeps the whole bean and fills the page from it. The background is loaded first, then
        // headData fills the remaining sections.
        mEventDetailsHeadBean = value;
        //适配背景图
        Constant.LoadingPictures(mContext, value.getResult().getOther().getBackground_img(), activityBackground);
        // headData also sets the result field, which unlocks the no-reward jump in onClick.
        headData(value);
    }

    /**
     * Errors are ignored, so the page keeps its layout defaults and the result field stays null.
     */
    @Override
    public void callBackDataError(Throwable throwable) {

    }

    /**
     * 活动详情  其他数据
     */
    public void headData(EventDetailsHeadBean bean) {
        // Expects at least three reward details, five referee details and one preferred detail;
        // fewer entries throw IndexOutOfBoundsException at the first missing get.
        result = bean.getResult();

        //根据其他规则是否绑定图片
        if (result.getOther().getIs_end().equals("Y")) {
            //活动已经结束
            uploadVideo.setImageResource(R.mipmap.btn_eventend);
            // Only the exact string "Y" marks the event as ended. Any other value shows the join
            // image and makes the upload button clickable again.
            uploadVideo.setClickable(false);
        } else {
            //参加活动
            uploadVideo.setImageResource(R.mipmap.group_602);
            uploadVideo.setClickable(true);
        }


        // 无奖排行数据
        EventDetailsHeadBean.ResultBean.RewardBean reward = result.getReward();

        //规则内容
        oRewardTitle.setText(reward.getRule());
        //第一名
        noRewardFirst.setText("" + reward.getDetail().get(0).getReward_ranking());
        //第一名奖励
        String reward_many = String.valueOf("" + reward.getDetail().get(0).getReward_many() / 1000);
        // The prize amount is divided by 1000 before the ¥ sign is put in front. The second and
        // third prizes below use the same scaling inline.
        noRewardFirstMonery.setText("¥" + reward_many);
        //第二名
        noRewardSecond.setText("" + reward.getDetail().get(1).getReward_ranking());
        //第二奖励
        noRewardSecondMonery.setText("¥" + reward.getDetail().get(1).getReward_many() / 1000);
        //第三
        noRewardThirdd.setText("" + reward.getDetail().get(2).getReward_ranking());
        //第三钱
        noRewardThirdMonery.setText("¥" + reward.getDetail().get(2).getReward_many() / 1000);

        //优秀作品信息
        EventDetailsHeadBean.ResultBean.RefereeBean referee = result.getReferee();
        //优秀作品的标题
        outstandingWorksTitle.setText(referee.getRule());

        //评委头像
        uri = Uri.parse(referee.getDetail().get(0).getReferee_head());
        // Each of the five avatar slots takes the referee detail at the matching index. The Uri
        // round-trip passes the same string on to the image loader.
        draweeView = (CircularImageView) this.findViewById(R.id.judgesFaceOne_Aed);
        Constant.LoadingPictures(mContext, uri.toString(), draweeView);
        uri = Uri.parse(referee.getDetail().get(1).getReferee_head());
        draweeView = (CircularImageView) this.findViewById(R.id.judgesFaceTwo_Aed);
        Constant.LoadingPictures(mContext, uri.toString(), draweeView);
        uri = Uri.parse(referee.getDetail().get(2).getReferee_head());
        draweeView = (CircularImageView) this.findViewById(R.id.judgesFaceThree_Aed);
        Constant.LoadingPictures(mContext, uri.toString(), draweeView);
        uri = Uri.parse(referee.getDetail().get(3).getReferee_head());
        draweeView = (CircularImageView) this.findViewById(R.id.judgesFaceFour_Aed);
        Constant.LoadingPictures(mContext, uri.toString(), draweeView);
        uri = Uri.parse(referee.getDetail().get(4).getReferee_head());
        draweeView = (CircularImageView) this.findViewById(R.id.judgesFaceFive_Aed);
        Constant.LoadingPictures(mContext, uri.toString(), draweeView);

        // 获赞排行
        EventDetailsHeadBean.ResultBean.PreferredBean preferred = result.getPreferred();
        wonPraise.setText(preferred.getRule());
        // Only the first preferred entry's description is shown.
        wonPraiseTitle.setText(preferred.getDetail().get(0).getPreferred_desc());

    }

    @Override
    public void onClick(View view) {
        // Stays null for the back buttons and for ids no case handles, which never start anything.
        Intent intent = null;

        switch (view.getId()) {
            // The arrow, the count and the label all open the same all-videos screen with the
            // event id.
            case R.id.allActiveVideoArrow_Aed:
                intent = new Intent(mContext, ActivityAllVideoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;

            /**
             * 参与活动规则
             */
            case R.id.participateRules_Aed:
                //将活动的ID传给H5
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("web_title", "活动规则");
                // The event id is appended as a query parameter. If no id was passed, the URL ends
                // in "id=null".
                intent.putExtra("web_url", "http://h5.sample.example/introduce/index.html?id=" + id);
                startActivity(intent);
                break;

            /**
             * 全部活动视频
             */
            case R.id.allActiveVideoNumber_Aed:
                intent = new Intent(mContext, ActivityAllVideoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            /**
             * 全部活动视频
             */
            case R.id.allActiveVideo_Aed:
                intent = new Intent(mContext, ActivityAllVideoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;


            /**
             * 点击返回
             */
            case R.id.backMainActivity_Aed:
            // Both back views share this case and simply close the page.
            case R.id.baceMainActivity_Aed:
                finish();
                break;
            /**
             * 跳转无奖排行
             */
            case R.id.jumpNoRewardActivity_Aed:
                if (result == null) break; // the head has not loaded
                // Besides the id, the event's is_end flag is passed as the "end" extra, which is
                // why this case needs the loaded head data.
                intent = new Intent(mContext, NoRewardActivity.class);
                intent.putExtra("id", id);
                //是否结束
                intent.putExtra("end", result.getOther().getIs_end());
                startActivity(intent);
                break;
            /**
             * 跳转优秀作品
             */
            case R.id.jumpOutstandingWorksActivity_Aed:
                intent = new Intent(mContext, JurySelectionActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            /**
             * 跳转获赞排行
             */
            case R.id.jumpWonPraiseActivity_Aed:
                intent = new Intent(mContext, GetPraiseActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;

            /**
             * 跳转上传
             */
            case R.id.uploadVideo_Aed:
                intent = new Intent(mContext, VideoOptionActivity.class);
                // The upload screen receives the id under "activity_id", unlike the "id" key used
                // by the other screens.
                intent.putExtra("activity_id", id);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
