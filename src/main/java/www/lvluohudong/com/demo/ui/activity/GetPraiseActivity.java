/*
 * Lists the videos of one event ranked by praise in a grid. initData sends the "id" intent extra
 * to the praise endpoint, and callBackData binds the returned list to an adapter. Tapping a cell
 * opens that video's details. An empty list or a failed request shows the no-data view, and a
 * failure also shows a toast.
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
import www.lvluohudong.com.demo.model.bean.GetPraiseBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.adapter.GridViewGetPraiseAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class GetPraiseActivity extends BaseActivity<GetPresenter> implements DataView<GetPraiseBean>, View.OnClickListener {

    private GridView gridView;
    /**
     * Holds the list from the last response; the item click reads video ids from it by position.
     */
    private List<GetPraiseBean.ResultBean> result;
    private LinearLayout noZan;

    @Override
    protected int getLayout() {
        return R.layout.activity_get_praise;
    }

    /**
     * Request parameters, created in initData and holding only the event id.
     */
    private Map<String, String> zanMap;
    private RelativeLayout back;
    private TextView title;
    private TextView next;

    @Override
    protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override
    protected void initView() {
        // Set here, before initData runs, so the adapter and the item-click intents have a
        // context.
        mContext = this;
        back = (RelativeLayout) findViewById(R.id.back_it);
        title = (TextView) findViewById(R.id.title_it);
        next = (TextView) findViewById(R.id.next_it);
        back.setOnClickListener(this);
        title.setText(R.string.won_praise);
        // INVISIBLE rather than GONE keeps the title bar's right slot taking space, so the title
        // stays where it is.
        next.setVisibility(View.INVISIBLE);
        gridView = (GridView) findViewById(R.id.grid_Agp);
        noZan = (LinearLayout) findViewById(R.id.noZan_Agp);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //初始化MAP
        zanMap = new HashMap<>();
        //获取传过来的活动ID
        String id = getIntent().getStringExtra("id");
        //绑定数据
        zanMap.put("id", id);
        // If no "id" extra was passed, the map sends a null value under "id".
        mPresenter.getData(zanMap, GetPraiseBean.class, "https://game.sample.example/api/v301/activity/get_front_zan");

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

    @Override
    public void callBackData(GetPraiseBean value) {
        result = value.getResult();
        //没有数据
        if (result.size() == 0) {
            noZan.setVisibility(View.VISIBLE);
        }
        GridViewGetPraiseAdapter adapter = new GridViewGetPraiseAdapter(mContext, result);
        gridView.setAdapter(adapter);

        /**
         * 绑定点击事件
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // The numeric video id becomes a string because the details screen reads "id" as a
                // string extra.
                intent.putExtra("id", "" + result.get(position).getVideos_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void callBackDataError(Throwable throwable) {
        // On failure the same no-data view as an empty result is shown, plus a long toast.
        noZan.setVisibility(View.VISIBLE);
        toastLong(mContext, "加载失败");
    }
}
