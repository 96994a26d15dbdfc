/*
 * Lists the users a given user follows, or the users who follow them. initData reads the "id" and
 * "title" extras, shows the title, and picks the follow_list or fans_list endpoint from it,
 * sending the id along with the token from initLogged. callBackData fills the RecyclerView with a
 * FansRecyclerViewAdapter that also receives the token. A tapped row opens OthersHomePageActivity
 * for that user and closes this list.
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

public class OthersFansActivity extends BaseActivity<GetSevenPresenter> implements DataView<FansBean>, View.OnClickListener {
    private RecyclerView recycle;
    private RelativeLayout back;
    private TextView title, next;
    /**
     * Request parameters; holds only the "id" of the user whose list is shown.
     */
    private Map<String, String> map;
    /**
     * Token from initLogged, used both for the list request and by the adapter.
     */
    private String token;

    @Override protected int getLayout() {
        return R.layout.activity_fans;
    }

    @Override protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back_it);
        title = (TextView) findViewById(R.id.title_it);
        next = (TextView) findViewById(R.id.next_it);
        recycle = (RecyclerView) findViewById(R.id.recycle_Af);
        back.setOnClickListener(this);
    }

    @Override protected void initData() {
        token = initLogged(mContext);
        String getTitle = getIntent().getStringExtra("title");
        String getUserId = getIntent().getStringExtra("id");
        title.setText(getTitle);
        next.setVisibility(View.GONE);
        map = new HashMap<>();
        map.put("id", getUserId);
        // the title decides whether the follow list or the fans list is loaded
        if (getTitle.equals("关注")) {
            mPresenter.getData(map, FansBean.class, "https://api.app-server.example/api/v301/user/follow_list", token);
        } else if (getTitle.equals("粉丝")) {
            mPresenter.getData(map, FansBean.class, "https://api.app-server.example/api/v301/user/fans_list", token);
        }
    }

    @Override public void callBackDataError(Throwable throwable) {
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_it:
                finish();
                break;
        }
    }

    @Override public void callBackData(final FansBean value) {
        List<FansBean.ResultBean> result = value.getResult();
        FansRecyclerViewAdapter adapter = new FansRecyclerViewAdapter(mContext, result, token);
        // The layout manager is attached together with the adapter, so it is set again on every
        // response.
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(int position) {
                Intent intent = new Intent(mContext, OthersHomePageActivity.class);
                // The tapped row's users_id becomes the String "id" extra that
                // OthersHomePageActivity reads.
                intent.putExtra("id", value.getResult().get(position).getUsers_id() + "");
                mContext.startActivity(intent);
                // Closing this list means Back from the opened profile skips over it.
                finish();
            }
        });
    }
}
