/*
 * Shows the newest videos in a RecyclerView with pull-to-refresh and load-more, with one list,
 * data, as the adapter's backing store. initData fetches a first batch, a pull-down inserts newer
 * items at the front, and a pull-up appends items after the last one. All requests share one
 * parameter map holding page and id, and send the token read in initView. onResume pushes the
 * stored like id into the adapter, onPause stops all videos, and back presses go to
 * BackHandlerHelper.
 */
package www.lvluohudong.com.demo.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.BackHandlerHelper;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseFragment;
import www.lvluohudong.com.demo.model.bean.HotVideoBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.adapter.HotVideoRecyclerViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.FragmentBackHandler;

public class Newestfragment extends BaseFragment<GetSevenPresenter> implements DataView<HotVideoBean>
        , FragmentBackHandler {
    /**
     * Used by both initData and load-more. It only rises after a load-more reply with code 200 and
     * at least one item, so the first load-more sends page 1, the same value initData sent.
     */
    int page = 1;
    private RecyclerView recyclerView;
    private HotVideoRecyclerViewAdapter adapter; //recyclerview的适配器
    private int visibleCount;
    private int firstVisible;
    private ImageView headerAnim;
    private ImageView footAnim;
    private AnimationDrawable animationHeader;
    private AnimationDrawable animationFoot;
    private SmartRefreshLayout refresh;
    private SharedPreferencesUtil sp;
    private String token; //本地保存的token
    /**
     * Shared by every request; each call overwrites page, and overwrites id only when data is
     * non-empty, so otherwise id keeps the previous call's value.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Backing list given to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter only sees updates while this same list object is kept.
     */
    private List<HotVideoBean.ResultBean.DataBean> data;
    private SharedPreferencesUtil sp1;
    /**
     * Like id most recently read from the "zan" preferences.
     */
    private int zan_id;

    @Override
    protected int getLayout() {
        return R.layout.fragment_newest;
    }

    @Override
    protected GetSevenPresenter createPresenter() {
        return new GetSevenPresenter();
    }

    @Override
    protected void initView(View view) {
        data = new ArrayList<>();
        sp = new SharedPreferencesUtil(getActivity(), "Data");
        // Read only here, so every later request sends the token stored when the view was built.
        token = sp.getString("token","");
        recyclerView = view.findViewById(R.id.hotRecycle_Fn);
        refresh = view.findViewById(R.id.refresh_Fn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        headerAnim = view.findViewById(R.id.header_Fn);
        footAnim = view.findViewById(R.id.foot_Fn);
        adapter = new HotVideoRecyclerViewAdapter(getActivity(), data, initLogged(getActivity()));
        recyclerView.setAdapter(adapter);
        // Both backgrounds must be AnimationDrawable or the cast throws; each animation starts
        // once, and only if it isn't already running.
        animationHeader = (AnimationDrawable) headerAnim.getBackground();
        if (!animationHeader.isRunning()) {
            animationHeader.start();
        }
        animationFoot = (AnimationDrawable) footAnim.getBackground();
        if (!animationFoot.isRunning()) {
            animationFoot.start();
        }
        //下拉刷新
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always asks for page 0 anchored on the first item held; with an empty
                // list, id stays "0" from initData.
                map.put("page", "0");
                if (data.size() != 0) {
                    map.put("id", "" + data.get(0).getVideos_id());
                }
                // Each gesture builds its own presenter and attaches an anonymous view for that
                // one reply, so the fragment's own callBackData isn't called for refresh or
                // load-more results.
                GetSevenPresenter getPresenter = new GetSevenPresenter();
                getPresenter.getData(map, HotVideoBean.class, "https://api.videoapp.example/api/v301/videos/get_new",
                        token);
                getPresenter.attachView(new DataView<HotVideoBean>() {
                    @Override
                    public void callBackData(HotVideoBean value) {
                        List<HotVideoBean.ResultBean.DataBean> data1 = value.getResult().getData();
                        if (value.getError_code() == 200 && data1.size() != 0) {
                            int at = 0; // the new batch goes on top in the server's order
                            for (HotVideoBean.ResultBean.DataBean obj : data1) {
                                // at rises with each item, so a batch A, B in front of X, Y gives
                                // A, B, X, Y and keeps the server's order.
                                data.add(at++, obj);
                            }
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else if (value.getError_code() == 200 && data1.size() == 0) {
                            toastLong(mContext, "暂无更多");
                        }
                    }

                    @Override
                    public void callBackDataError(Throwable throwable) {

                    }
                });
                // The refresh indicator is closed right after the request is sent, not when the
                // reply comes back.
                refreshlayout.setReboundDuration(100);
                refreshlayout.finishRefresh();
                refreshlayout.setEnableOverScrollBounce(true);

            }
        });
        //上拉加载
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Sends the counter as it stands, e.g. 1 before any load-more reply has brought
                // new items.
                map.put("page", "" + page);
                if (data.size() != 0) {
                    // id始终为最后一个数据的id
                    map.put("id", "" + data.get(adapter.getItemCount() - 1).getVideos_id());
                }
                GetSevenPresenter getPresenter = new GetSevenPresenter();
                getPresenter.getData(map, HotVideoBean.class,
                        "https://api.videoapp.example/api/v301/videos/get_new", token);
                getPresenter.attachView(new DataView<HotVideoBean>() {
                    @Override
                    public void callBackData(HotVideoBean value) {
                         // Items are counted before error_code is checked, so a reply must carry a
                         // result with a data list whatever its code.
                         int size = value.getResult().getData().size();
                        if (value.getError_code() == 200 && size != 0) {
                            // An empty reply leaves page unchanged, so the next pull-up asks for
                            // the same page again, anchored on the same last item.
                            page++;
                            List<HotVideoBean.ResultBean.DataBean> data1 = value.getResult().getData();
                            if (data != null) {
                                for (HotVideoBean.ResultBean.DataBean obj : data1) {
                                    data.add(obj);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void callBackDataError(Throwable throwable) {
                    }
                });
                // Both indicators are closed right after the request is sent.
                refreshlayout.finishLoadmore();
                refreshlayout.setReboundDuration(100);
                refreshlayout.finishRefresh();
                refreshlayout.setEnableOverScrollBounce(true);
            }
        });
    }

    //请求数据
    @Override
    protected void initData() {
        // The first request sends the current page (1) with id "0", so there is no anchor item
        // yet.
        map.put("page", "" + page);
        map.put("id", "0");
        mPresenter.getData(map, HotVideoBean.class,
                "https://api.videoapp.example/api/v301/videos/get_new", token);
    }

    @Override
    public void onResume() {
        super.onResume();
        sp1 = new SharedPreferencesUtil(mContext, "zan");
        // Read on every resume, so the adapter gets the latest stored like id each time the
        // fragment is shown again.
        zan_id = sp1.getInt("zan_id");
        Log.e("zanlog","zan_id:"+zan_id);
        adapter.initZan(zan_id);
        adapter.notifyDataSetChanged();

    }
    @Override
    public void callBackData(HotVideoBean value) {
        // The first reply is appended without checking error_code, then the list scrolls back to
        // the top.
        List<HotVideoBean.ResultBean.DataBean> data1 = value.getResult().getData();
        for (HotVideoBean.ResultBean.DataBean obj : data1) {
            data.add(obj);
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void callBackDataError(Throwable throwable) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing releases every video player through JCVideoPlayer's static call, so playback
        // stops when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is handed to BackHandlerHelper for this fragment, and its result is
        // returned as is.
        return BackHandlerHelper.handleBackPress(this);
    }
}
