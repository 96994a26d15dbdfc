/*
 * Loads the user's home videos using the token passed in the fragment arguments and shows them in
 * a grid; tapping a cell opens a video details screen with that item's id. The click listener is
 * set inside callBackData, so cells can't be tapped through to details until a reply has arrived.
 * Each reply rebinds both the adapter and the listener.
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
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;
import www.lvluohudong.com.demo.ui.adapter.GridViewActivityAllVideoAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.MyGridView;

public class MyHomePageVideoFragment extends BaseFragment<GetSevenPresenter> implements DataView<ActivityAllVideoBean> {
    private MyGridView gridView;
    private Map<String, String> map;
    private List<ActivityAllVideoBean.ResultBean> result;

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_page_video;
    }

    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override
    protected void initView(View view) {
        gridView = view.findViewById(R.id.grid_Fhpv);
    }

    @Override
    protected void initData() {
        // Needs arguments carrying a "token" key; if the fragment has no arguments, getArguments()
        // returns null and this line throws.
        String token = getArguments().getString("token");
        // Left empty, so the request carries no parameters apart from the token.
        map = new HashMap<>();
        mPresenter.getData(map, ActivityAllVideoBean.class, "https://api.videoapp.example/api/v301/user/my_home_videos",
                token);
    }

    @Override
    public void callBackData(ActivityAllVideoBean value) {
        result = value.getResult();
        // Each reply builds a fresh adapter, so a later reply replaces the grid's cells instead of
        // adding to them.
        GridViewActivityAllVideoAdapter adapter = new GridViewActivityAllVideoAdapter(mContext, result);
        gridView.setAdapter(adapter);
        //为点击事件创建intent 传递videoID 并进入视频详情页
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                // Reads the result field, which always holds the reply the current adapter was
                // built from, so positions line up; the id is sent as a String.
                intent.putExtra("id", "" + result.get(position).getVideos_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void callBackDataError(Throwable throwable) {

    }
}
