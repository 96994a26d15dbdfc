/*
 * Shows another user's videos in a grid. initData reads the user id from the fragment arguments
 * and requests that user's video list with it. callBackData receives the parsed
 * ActivityAllVideoBean, puts its result into a GridViewActivityAllVideoAdapter, and opens
 * VideoDetailsActivity when a cell is tapped. The result list is kept in a field so the click
 * listener can map a grid position back to its video id.
 */
package www.lvluohudong.com.demo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.base.BaseFragment;
import www.lvluohudong.com.demo.model.bean.ActivityAllVideoBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;
import www.lvluohudong.com.demo.ui.adapter.GridViewActivityAllVideoAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.MyGridView;

public class OthersHomePageVideoFragment extends BaseFragment<GetPresenter> implements DataView<ActivityAllVideoBean> {
    private MyGridView gridView;
    private List<ActivityAllVideoBean.ResultBean> result;
    private Map<String, String> map;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_page_video;
    }

    @Override
    protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override
    protected void initView(View view) {
        gridView = (MyGridView) view.findViewById(R.id.grid_Fhpv);
    }

    @Override
    protected void initData() {
        // The arguments must hold a string under "id"; if the fragment was created without
        // arguments, getArguments() is null and this line throws before any request is sent.
        final String userId = getArguments().getString("id");
        map = new HashMap<>();
        map.put("id", userId);

        mPresenter.getData(map, ActivityAllVideoBean.class, "https://api.example/api/v301/user/my_home_videos");
    }

    @Override
    public void callBackDataError(Throwable throwable) {
    }

    @Override
    public void callBackData(ActivityAllVideoBean value) {
        result = value.getResult();
        GridViewActivityAllVideoAdapter adapter = new GridViewActivityAllVideoAdapter(mContext, result);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // The position indexes the same result list the adapter shows. The numeric id
                // becomes a string by concatenation, so an id of 57 is sent as "57".
                intent.putExtra("id", ("" + result.get(position).getVideos_id()));
                mContext.startActivity(intent);
            }
        });
    }
}
