/*
 * Shows a ranking list for the activity whose id arrives in the intent. initData reads the "id"
 * and "end" extras, sends the id to GetPresenter for the get_ranking endpoint and gives the
 * RecyclerView a vertical layout. The parsed NoRewardBean then comes back through callBackData,
 * which builds the adapter and wires item taps to VideoDetailsActivity. initData relies on the
 * views found in initView.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.NoRewardBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.adapter.NoRewardRecyclerViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class NoRewardActivity extends BaseActivity<GetPresenter> implements DataView<NoRewardBean>, View.OnClickListener {
    /**
     * Raw "end" extra; only its value "N" changes the screen, by revealing the noReward panel.
     */
    private String end;
    /**
     * Request parameters; holds only the "id" key sent to get_ranking.
     */
    public Map<String, String> map;
    private RecyclerView recyclerView;
    private LinearLayout noReward;
    private RelativeLayout back;
    private TextView title, next;

    @Override protected int getLayout() {
        return R.layout.activity_no_reward;
    }

    @Override protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back_it);
        title = (TextView) findViewById(R.id.title_it);
        next = (TextView) findViewById(R.id.next_it);
        back.setOnClickListener(this);
        title.setText(R.string.no_reward);
        next.setVisibility(View.INVISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_Anr);
        noReward = (LinearLayout) findViewById(R.id.noReward_Anr);
        back.setOnClickListener(this);
    }

    @Override protected void initData() {
        String id = getIntent().getStringExtra("id");
        end = getIntent().getStringExtra("end");
        // Any value other than exactly "N" leaves noReward with the visibility the layout gives
        // it, so only the list shows.
        if (end.equals("N")) {
            noReward.setVisibility(View.VISIBLE);
        }
        map = new HashMap<>();
        map.put("id", id);
        // The response is delivered to callBackData, or to callBackDataError on failure, not
        // returned here.
        mPresenter.getData(map, NoRewardBean.class, "https://api.app-server.example/api/v301/activity/get_ranking");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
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

    @Override public void callBackData(final NoRewardBean value) {
        List<NoRewardBean.ResultBean> result = value.getResult();
        // A new adapter is built for each response, replacing whatever list was shown before.
        NoRewardRecyclerViewAdapter adapter = new NoRewardRecyclerViewAdapter(mContext, result);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(int position) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // The tapped row's videos_id is turned into a String by concatenation and passed
                // as the "id" extra; position indexes the same result list the adapter was built
                // from.
                intent.putExtra("id", value.getResult().get(position).getVideos_id() + "");
                mContext.startActivity(intent);
            }
        });
    }
}
