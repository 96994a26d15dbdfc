/*
 * Shows the signed-in user's profile page. It has a collapsing header with name, avatar, follow
 * and fan counts, plus two tabs that swap a video fragment and a wallet fragment into one
 * container. initData reads the login token, requests the header data and shows the video tab
 * first. callBackData fills the header when the presenter answers, and onRestart repeats the
 * request. Before each swap the chosen fragment gets the token as a "token" argument, and an app
 * bar listener trades the large header for the compact title as the bar collapses.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.HomePageHeaderBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.fragment.MyHomePageVideoFragment;
import www.lvluohudong.com.demo.ui.fragment.MyHomePageWalletFragment;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.AppBarStateChangeListener;
import www.lvluohudong.com.demo.view.CircularImageView;

/**
 * Acts both as the view that receives the presenter's header response and as the click handler for
 * every tappable view on the page.
 */
public class MyHomePageActivity extends BaseActivity<GetSevenPresenter> implements DataView<HomePageHeaderBean>, View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private TextView next;
    private LinearLayout myHomePageHeader;
    private TextView userName;
    private CircularImageView header;
    private AppBarLayout appBar;
    private TextView focus;
    private TextView fans;
    private LinearLayout videoSelect;
    private TextView videoNumber;
    private TextView video_amhp;
    private LinearLayout walletSelect;
    private TextView walletNumber;
    private TextView wallet_amhp;
    /**
     * Login token read in initData; it is sent with the header request and handed to each fragment
     * through its arguments.
     */
    private String token;
    /**
     * Empty parameter map shared by the header requests from initData and onRestart.
     */
    private Map<String, String> headerMap;
    private FragmentManager fragmentManager;
    /**
     * Reassigned to a fresh transaction before each commit, since a committed transaction cannot
     * be committed again.
     */
    private FragmentTransaction beginTransaction;
    /**
     * Both fragments are created once in initData and reused on every tab switch, so the tab
     * clicks depend on initData having run.
     */
    private MyHomePageVideoFragment video;
    private MyHomePageWalletFragment wallet;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_home_page;
    }

    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    /**
     * Binds views and registers clicks; initData uses these references, so this must run first.
     */
    @Override
    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back_it);
        title = (TextView) findViewById(R.id.title_it);
        next = (TextView) findViewById(R.id.next_it);
        back.setOnClickListener(this);

        myHomePageHeader = (LinearLayout) findViewById(R.id.myHomePageHeader_Amhp);
        userName = (TextView) findViewById(R.id.userName_Amhp);
        header = (CircularImageView) findViewById(R.id.userHead_Amhp);
        appBar = (AppBarLayout) findViewById(R.id.appBar_Amhp);
        focus = (TextView) findViewById(R.id.focus_Amhp);
        fans = (TextView) findViewById(R.id.fans_Amhp);
        focus.setOnClickListener(this);
        fans.setOnClickListener(this);

        videoSelect = (LinearLayout) findViewById(R.id.videoSelect_Amhp);
        videoNumber = (TextView) findViewById(R.id.videoNumber_Amhp);
        video_amhp = (TextView) findViewById(R.id.video_Amhp);
        walletSelect = (LinearLayout) findViewById(R.id.walletSelect_Amhp);
        walletNumber = (TextView) findViewById(R.id.walletNumber_Amhp);
        wallet_amhp = (TextView) findViewById(R.id.wallet_Amhp);
        videoSelect.setOnClickListener(this);
        walletSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_it:
                finish();
                break;
            // The fans and follow clicks open the same MyFansActivity and differ only in the
            // "title" extra they pass.
            case R.id.fans_Amhp:
                Intent intent = new Intent(MyHomePageActivity.this, MyFansActivity.class);
                intent.putExtra("title", "粉丝");
                startActivity(intent);
                break;
            case R.id.focus_Amhp:
                Intent intent1 = new Intent(MyHomePageActivity.this, MyFansActivity.class);
                intent1.putExtra("title", "关注");
                startActivity(intent1);
                break;

            // Replaces whatever fragment is in the container with the video fragment. It then
            // marks the video tab as selected: the followed background and a black label go to
            // video, while the wallet tab loses its background and its label turns to labelColor.
            case R.id.videoSelect_Amhp:
                beginTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("token", token);
                video.setArguments(bundle);
                beginTransaction.replace(R.id.fragContainer_Amhp, video);
                beginTransaction.commit();
                videoSelect.setBackgroundResource(R.drawable.followed);
                walletSelect.setBackground(null);
                wallet_amhp.setTextColor(getResources().getColor(R.color.labelColor));
                video_amhp.setTextColor(getResources().getColor(R.color.black));
                break;
            // Mirror of the video case with the roles of the two tabs swapped.
            case R.id.walletSelect_Amhp:
                beginTransaction = fragmentManager.beginTransaction();
                Bundle bundle1 = new Bundle();
                bundle1.putString("token", token);
                wallet.setArguments(bundle1);
                beginTransaction.replace(R.id.fragContainer_Amhp, wallet);
                beginTransaction.commit();
                walletSelect.setBackgroundResource(R.drawable.followed);
                videoSelect.setBackground(null);
                video_amhp.setTextColor(getResources().getColor(R.color.labelColor));
                wallet_amhp.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    @Override
    protected void initData() {
        // The right-hand header action is removed from layout entirely (GONE), and the title text
        // is drawn bold.
        next.setVisibility(View.GONE);
        title.setTextColor(Color.BLACK);
        title.getPaint().setFakeBoldText(true);//加粗
        // Token must be read before the header request and the fragment arguments below use it.
        token = initLogged(mContext);
        headerMap = new HashMap<>();
        mPresenter.getData(headerMap, HomePageHeaderBean.class, "https://api.example/api/v301/user/my_home_head", token);
        // Shows the video tab at start with the same steps as a video click, except that the label
        // colours are left as the layout sets them.
        fragmentManager = getSupportFragmentManager();
        video = new MyHomePageVideoFragment();
        wallet = new MyHomePageWalletFragment();
        beginTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        video.setArguments(bundle);
        beginTransaction.replace(R.id.fragContainer_Amhp, video);
        beginTransaction.commit();
        videoSelect.setBackgroundResource(R.drawable.followed);
        walletSelect.setBackground(null);
        // Only a fully collapsed bar shows the compact title. Both the expanded state and any
        // in-between state keep the large header visible and hide the title.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    myHomePageHeader.setVisibility(View.VISIBLE);
                    title.setVisibility(View.INVISIBLE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    myHomePageHeader.setVisibility(View.INVISIBLE);
                    title.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    myHomePageHeader.setVisibility(View.VISIBLE);
                    title.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Refetches the header each time the activity returns from the stopped state, for example
     * after coming back from the fans list, so callBackData redraws the counts and wallet amount.
     */
    @Override
    protected void onRestart() {
        //初始化个人信息
        mPresenter.getData(headerMap, HomePageHeaderBean.class, "https://api.example/api/v301/user/my_home_head", token);
        super.onRestart();
    }

    @Override
    public void callBackData(HomePageHeaderBean value) {
        title.setText(value.getResult().getUsers_name());
        userName.setText(value.getResult().getUsers_name());
        Constant.LoadingPictures(mContext, value.getResult().getUsers_head(), header);
        focus.setText(value.getResult().getCount_follow() + "关注");
        fans.setText(value.getResult().getCount_fans() + "粉丝");
        videoNumber.setText(value.getResult().getCount_videos() + "");
        // The wallet amount is formatted by Constant.MoneyConversion and prefixed with the ¥ sign.
        walletNumber.setText("¥" + Constant.MoneyConversion(value.getResult().getPurse()));
    }

    @Override
    public void callBackDataError(Throwable throwable) {
    }
}
