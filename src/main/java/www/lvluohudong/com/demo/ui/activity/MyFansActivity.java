/*
 * Lists either the users the current user follows or the user's fans, chosen by the "title" intent
 * extra. initData reads the token, shows the extra as the header, and requests the follow list for
 * "关注" or the fans list for "粉丝"; any other title sends no request. callBackData fills the list,
 * shows the matching empty message when there are no rows, and opens the tapped user's home page.
 * Errors show the empty view and a toast.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.FansBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.FansRecyclerViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

/**
 * 描述：我的粉丝
 */
public class MyFansActivity extends BaseActivity<GetSevenPresenter> implements DataView<FansBean>, View.OnClickListener {
    private RelativeLayout back;
    private TextView title;
    private TextView next;
    private RecyclerView recycle;
    private TextView noFans;


    private String token;
    /**
     * Holds the title extra. It picks both the endpoint and the empty-list text, so only the exact
     * strings "关注" and "粉丝" lead to a request.
     */
    private String getTitle;
    private Map<String, String> map;


    @Override
    protected int getLayout() {
        return R.layout.activity_fans;
    }


    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back_it);
        title = findViewById(R.id.title_it);
        next = findViewById(R.id.next_it);

        recycle = findViewById(R.id.recycle_Af);
        noFans = findViewById(R.id.noFans_Amm);

        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // The token and the title are read here, after initView has found the views.
        token = initLogged(mContext);
        getTitle = getIntent().getStringExtra("title");

        title.setText(getTitle);
        next.setVisibility(View.GONE);

        map = new HashMap<>();
        if (getTitle.equals("关注")) {
            mPresenter.getData(map, FansBean.class, "https://game.videoapp.example/api/v301/user/follow_list", token);
        } else if (getTitle.equals("粉丝")) {
            mPresenter.getData(map, FansBean.class, "https://game.videoapp.example/api/v301/user/fans_list", token);
        }
    }

    @Override
    public void onClick(View v) {
        //点击事件
        switch (v.getId()) {
            case R.id.back_it:
                finish();
                break;
        }
    }

    @Override
    public void callBackData(FansBean value) {
        List<FansBean.ResultBean> result = value.getResult();
        // With no rows, the noFans view gets the no-focus or no-fans text depending on the title.
        // The adapter is still installed below.
        if (result.size() == 0) {
            if (getTitle.equals("关注")) {
                noFans.setVisibility(View.VISIBLE);
                noFans.setText(R.string.no_focus);
            } else if (getTitle.equals("粉丝")) {
                noFans.setVisibility(View.VISIBLE);
                noFans.setText(R.string.no_fans);
            }
        }

        FansRecyclerViewAdapter adapter = new FansRecyclerViewAdapter(mContext, result,token);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, OthersHomePageActivity.class);
                // The tapped user's id is sent as a String extra named id.
                intent.putExtra("id",value.getResult().get(position).getUsers_id()+"");
                mContext.startActivity(intent);
                // finish() closes this list, so backing out of the other user's page skips it.
                finish();
            }
        });
    }

    @Override
    public void callBackDataError(Throwable throwable) {
        // Errors show noFans without setting a title-specific message, since that text is set only
        // in callBackData.
        noFans.setVisibility(View.VISIBLE);
        toastLong(mContext, "加载失败");
    }

}
