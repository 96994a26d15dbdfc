/*
 * Lists the judges' picks for one event in a grid. initData sends the "id" intent extra to the
 * referee-videos endpoint, and callBackData binds the result to an adapter. Tapping a cell opens
 * that video's details. An empty result shows the no-data view, while request errors leave the
 * screen unchanged.
 */
package www.lvluohudong.com.demo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseActivity;
import www.lvluohudong.com.demo.model.bean.JurySelectionBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.adapter.JurySelectionGridViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class JurySelectionActivity extends BaseActivity<GetPresenter> implements DataView<JurySelectionBean>, View.OnClickListener {

    private GridView gridView;
    /**
     * The list from the last response; item clicks look up video ids in it by position.
     */
    private List<JurySelectionBean.ResultBean> result;
    private LinearLayout noReward;


    /**
     * Request parameters holding only the event id.
     */
    public Map<String, String> map = new HashMap<>();
    private RelativeLayout back;
    private TextView title;
    private TextView next;

    @Override
    protected int getLayout() {
        return R.layout.activity_jury_selection;
    }

    @Override
    protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override
    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back_it);
        title = (TextView) findViewById(R.id.title_it);
        next = (TextView) findViewById(R.id.next_it);
        back.setOnClickListener(this);
        title.setText(R.string.jury_selection);
        // INVISIBLE keeps the right-hand title bar slot taking space while hiding it.
        next.setVisibility(View.INVISIBLE);
        // The item-click listener relies on mContext being this activity.
        mContext = this;
        gridView = (GridView) findViewById(R.id.grid_Ajd);
        noReward = (LinearLayout) findViewById(R.id.noReward_Ajd);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");
        map.put("id", id);
        // If the launching intent has no "id" extra, the request carries a null value under "id".
        mPresenter.getData(map, JurySelectionBean.class, "https://game.sample.example/api/v301/activity/get_referee_videos");
    }

    @Override
    public void callBackData(JurySelectionBean value) {
        result = value.getResult();
        //没有数据
        if (result.size() == 0) {
            noReward.setVisibility(View.VISIBLE);
        }
        JurySelectionGridViewAdapter adapter = new JurySelectionGridViewAdapter(this, result);
        gridView.setAdapter(adapter);
        /**
         * 绑定点击事件
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // The numeric id is passed as a string extra, which is the form the video details
                // screen reads.
                intent.putExtra("id", "" + result.get(position).getVideos_id());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Failures are ignored, so neither the grid nor the no-data view changes.
     */
    @Override
    public void callBackDataError(Throwable throwable) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_it:
                finish();
                break;
            default:
                break;
        }
    }
}
