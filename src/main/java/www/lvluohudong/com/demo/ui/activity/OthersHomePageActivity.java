/*
 * Profile page for another user, whose id arrives as the "id" extra. initData requests the header
 * from my_home_head through GetPresenter, and callBackData fills in the name, avatar, follow and
 * fan counts, video count and purse; onRestart repeats the same request with the stored headerMap.
 * Below the header, one of two fragment instances created in initData, video or wallet, is swapped
 * into fragContainer_Amhp with the user id in a Bundle, and the tab highlights follow the choice.
 * The focus and fans labels open OthersFansActivity with the exact titles that screen matches. An
 * AppBar listener shows the large header while expanded and the toolbar title otherwise.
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
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.fragment.OthersHomePageVideoFragment;
import www.lvluohudong.com.demo.ui.fragment.OthersHomePageWalletFragment;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.AppBarStateChangeListener;
import www.lvluohudong.com.demo.view.CircularImageView;

public class OthersHomePageActivity extends BaseActivity<GetPresenter> implements DataView<HomePageHeaderBean>, View.OnClickListener {
    private CircularImageView header;
    private RelativeLayout back;
    /**
     * The video_amhp and wallet_amhp labels carry the tab names, whose colours mark the selected
     * tab; videoNumber and walletNumber hold values from the header response.
     */
    private TextView title, next, userName, focus, fans, videoNumber, walletNumber, video_amhp;
    private TextView wallet_amhp;
    private LinearLayout myHomePageHeader, videoSelect, walletSelect;
    private AppBarLayout appBar;
    /**
     * Single instances created once in initData and reused on every tab switch; the tab cases in
     * onClick depend on initData having created them and fragmentManager.
     */
    private OthersHomePageVideoFragment video;
    private OthersHomePageWalletFragment wallet;
    private FragmentManager fragmentManager;
    /**
     * Reassigned before each swap because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction beginTransaction;
    /**
     * Kept as a field so onRestart can resend the identical header request.
     */
    private Map<String, String> headerMap;
    private String userId, token;

    @Override protected int getLayout() {
        return R.layout.activity_my_home_page;
    }

    @Override protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override protected void initView() {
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

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_it:
                finish();
                break;
            // "粉丝" and "关注" must match the strings OthersFansActivity compares against, or that
            // screen loads nothing; both cases pass the same userId.
            case R.id.fans_Amhp:
                Intent intent = new Intent(this, OthersFansActivity.class);
                intent.putExtra("id", userId);
                intent.putExtra("title", "粉丝");
                startActivity(intent);
                break;
            case R.id.focus_Amhp:
                Intent intent1 = new Intent(this, OthersFansActivity.class);
                intent1.putExtra("id", userId);
                intent1.putExtra("title", "关注");
                startActivity(intent1);
                break;
            case R.id.videoSelect_Amhp:
                // Selecting the video tab takes a fresh transaction, re-attaches the id as
                // arguments, then calls replace, which removes the wallet fragment if it is shown.
                beginTransaction = fragmentManager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("id", userId);
                video.setArguments(bundle);
                beginTransaction.replace(R.id.fragContainer_Amhp, video);
                beginTransaction.commit();
                // The followed drawable marks the selected tab, and labelColor dims the other
                // tab's label; the wallet case mirrors this.
                videoSelect.setBackgroundResource(R.drawable.followed);
                walletSelect.setBackground(null);
                wallet_amhp.setTextColor(getResources().getColor(R.color.labelColor));
                video_amhp.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.walletSelect_Amhp:
                beginTransaction = fragmentManager.beginTransaction();
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", userId);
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

    @Override protected void initData() {
        userId = getIntent().getStringExtra("id");
        next.setVisibility(View.GONE);
        title.setTextColor(Color.BLACK);
        title.getPaint().setFakeBoldText(true);
        token = initLogged(mContext);
        headerMap = new HashMap<>();
        headerMap.put("id", userId);
        mPresenter.getData(headerMap, HomePageHeaderBean.class, "https://api.app-server.example/api/v301/user/my_home_head");
        fragmentManager = getSupportFragmentManager();
        video = new OthersHomePageVideoFragment();
        wallet = new OthersHomePageWalletFragment();
        // The initial state equals pressing the video tab, with the same bundle, replace and
        // highlight, except that text colours are left as the layout sets them.
        beginTransaction = fragmentManager.beginTransaction();
        //传值
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        video.setArguments(bundle);
        beginTransaction.replace(R.id.fragContainer_Amhp, video);
        beginTransaction.commit();
        videoSelect.setBackgroundResource(R.drawable.followed);
        walletSelect.setBackground(null);
        // show the header while expanded, the toolbar title once collapsed
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    myHomePageHeader.setVisibility(View.VISIBLE);
                    title.setVisibility(View.INVISIBLE);
                } else if (state == State.COLLAPSED) {
                    myHomePageHeader.setVisibility(View.INVISIBLE);
                    title.setVisibility(View.VISIBLE);
                } else {
                    myHomePageHeader.setVisibility(View.VISIBLE);
                    title.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override protected void onRestart() {
        // Re-reads the header on returning from another screen, so counts changed there are shown;
        // the super call follows the request.
        mPresenter.getData(headerMap, HomePageHeaderBean.class, "https://api.app-server.example/api/v301/user/my_home_head");
        super.onRestart();
    }

    @Override public void callBackData(HomePageHeaderBean value) {
        title.setText(value.getResult().getUsers_name());
        userName.setText(value.getResult().getUsers_name());
        Constant.LoadingPictures(mContext, value.getResult().getUsers_head(), header);
        // Each count is followed by its label text; for example, a count of 12 shows as "12关注".
        focus.setText(value.getResult().getCount_follow() + "关注");
        fans.setText(value.getResult().getCount_fans() + "粉丝");
        videoNumber.setText(value.getResult().getCount_videos() + "");
        // The purse value goes through MoneyConversion and gets a "¥" prefix.
        walletNumber.setText("¥" + Constant.MoneyConversion(value.getResult().getPurse()));
    }

    @Override public void callBackDataError(Throwable throwable) {
    }
}
