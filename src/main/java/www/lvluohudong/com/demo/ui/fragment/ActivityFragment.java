/*
 * Shows a list of activities fetched through GetPresenter and opens a details screen for the
 * tapped row. initData sends the request and installs the row click handler right away.
 * callBackData later stores the response's result list and builds the adapter from it. The click
 * handler reads that same list, so a tap maps to the item the adapter shows at that position.
 */
package www.lvluohudong.com.demo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseFragment;
import www.lvluohudong.com.demo.model.bean.ActivityBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.activity.EventDetailsActivity;
import www.lvluohudong.com.demo.ui.adapter.ListViewAcrivityFragmentAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class ActivityFragment extends BaseFragment<GetPresenter> implements DataView<ActivityBean> {
    /**
     * Request parameters; nothing is ever put here, so the list request is sent with an empty map.
     */
    public HashMap<String, String> map = new HashMap<>();
    private ListView listView;
    private ActivityBean activityBean = new ActivityBean();
    /**
     * Rows of the latest response, shared by the adapter and the click handler so that a position
     * means the same item in both.
     */
    private List<ActivityBean.ResultBean> result;
    private ListViewAcrivityFragmentAdapter listAdapter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_activity;
    }

    @Override
    protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.listActivity);
    }

    @Override
    protected void initData() {
        networkRequest();
        //ListView的设置点击事件进入活动详情页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
                // The id travels as a String extra built by concatenation, so an activity id of 12
                // is sent as "12".
                intent.putExtra("id", "" + result.get(position).getActivity_id());
                getActivity().startActivity(intent);
            }
        });
    }


    public void networkRequest() {
        mPresenter.getData(map, ActivityBean.class, "https://api.videoapp.example/api/v301/activity/get_lists");
    }


    @Override
    public void callBackData(ActivityBean value) {
        // Each response replaces the list and builds a new adapter rather than appending to the
        // old rows.
        activityBean = value;
        result = activityBean.getResult();
        listAdapter = new ListViewAcrivityFragmentAdapter(getActivity(), result);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void callBackDataError(Throwable throwable) {

    }
}
