/*
 * Builds the recommendation home screen from one get_home response and adds more items on
 * pull-to-refresh. initData sends the first request and sets up the two-column RecyclerView and
 * the refresh listener. callBackData fills the auto-advancing banner, sorts the recommendation
 * entries by type into video, uploader and event sections, and splits the videos across three
 * grids. Each pull sends a get_lists request for the page held in page, through its own
 * GetSevenPresenter with the saved token, and places a non-empty batch at the top of the
 * RecyclerView. The banner and its dot row share list and images, and myHandler and the page
 * change listener keep them in step.
 */
package www.lvluohudong.com.demo.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.base.BaseFragment;
import www.lvluohudong.com.demo.model.bean.RecommendedBean;
import www.lvluohudong.com.demo.presenter.GetPresenter;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.EventDetailsActivity;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;
import www.lvluohudong.com.demo.ui.adapter.GridViewRecommendUPAdapter;
import www.lvluohudong.com.demo.ui.adapter.GridViewRecommendVideoAdapter;
import www.lvluohudong.com.demo.ui.adapter.ImagePagerAdapter;
import www.lvluohudong.com.demo.ui.adapter.RecommendRecyclerViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.AllRoundedCornersImageView;
import www.lvluohudong.com.demo.view.MyGridView;

public class RecommendFragment extends BaseFragment<GetPresenter> implements DataView<RecommendedBean> {
    private NestedScrollView scrollView;
    private List<String> list;
    private ViewPager previewFr;
    private LinearLayout linearFr;
    private List<ImageView> images = new ArrayList<>();
    private MyGridView recommendVideo;
    private MyGridView recommendUP;
    private MyGridView recommendUPVideo;
    private MyGridView recommendActivityVideo;
    private RelativeLayout activity;
    private AllRoundedCornersImageView backgroundActivity;
    private TextView titleActivity;
    private TextView startActivity;
    private TextView endActivity;
    private TextView immediatelyActivity;
    private TextView arrowActivity;
    private GridViewRecommendVideoAdapter gridViewRecommendVideoAdapter;
    private GridViewRecommendUPAdapter gridViewRecommendUPAdapter;
    private SmartRefreshLayout refresh;
    private ImageView header;
    private AnimationDrawable animationHeader;
    private List<RecommendedBean.ResultBean.RecommentListsBean> recommentVedio_lists = new ArrayList<>();
    private List<RecommendedBean.ResultBean.RecommentListsBean> recommentUP_lists = new ArrayList<>();
    /**
     * Filled by callBackData from the video entries in order: the first four, the next four, then
     * the next six. Each list backs one grid and that grid's click listener.
     */
    private List<RecommendedBean.ResultBean.RecommentListsBean> recommentVedioOne_lists;
    private List<RecommendedBean.ResultBean.RecommentListsBean> recommentVedioTwo_lists;
    private List<RecommendedBean.ResultBean.RecommentListsBean> recommentVedioThree_lists;
    /**
     * The next page for pull-to-refresh. It starts at 2 and goes up by one only after a non-empty
     * batch, so the next pull after an empty answer asks for the same page again.
     */
    private int page = 2;
    private List<RecommendedBean.ResultBean.RecommentListsBean.UpListsBean> up_lists;
    private RecyclerView recycler;
    private List<RecommendedBean.ResultBean.RecommentListsBean> recomment_lists;
    private RecommendedBean.ResultBean.RecommentListsBean.ActivityListsBean activity_lists;
    private SharedPreferencesUtil data;
    private String token;
    private Map<String, String> map = new HashMap<>();
    private int activity_num = 2, up_num = 2, activity_rand = 2, up_rand = 2;
    // Advances the banner every 3 seconds
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message moves the pager one item on and posts itself again, so one message
            // keeps the cycle running. For example, with 3 banners at item 31 it shows item 32 and
            // selects dot 32 % 3 = 2.
            int index = previewFr.getCurrentItem();
            previewFr.setCurrentItem(index + 1);
            setSelectedPoint((index + 1) % list.size());
            sendEmptyMessageDelayed(1, 3000);
        }
    };
    /**
     * Holds the items added by pull-to-refresh. The RecyclerView adapter holds this same list, so
     * changes appear once notifyDataSetChanged is called.
     */
    private List<RecommendedBean.ResultBean.RecommentListsBean> refreshData;
    private RecommendRecyclerViewAdapter recyclerViewAdapter;
    private GridLayoutManager manager;

    @Override
    protected int getLayout() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected GetPresenter createPresenter() {
        return new GetPresenter();
    }

    @Override
    protected void initView(View view) {
        // Reads the token from the "Data" preferences, or an empty string if none is saved. It is
        // passed to the uploader adapter and sent with every refresh request.
        data = new SharedPreferencesUtil(getActivity(), "Data");
        token = data.getString("token", "");
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView_Fr);
        scrollView.smoothScrollTo(0, 0);
        previewFr = (ViewPager) view.findViewById(R.id.previewFr);
        linearFr = (LinearLayout) view.findViewById(R.id.linearFr);

        recommendVideo = (MyGridView) view.findViewById(R.id.recommendVideo_Fr);
        recommendUP = (MyGridView) view.findViewById(R.id.recommendUP_Fr);
        recommendUPVideo = (MyGridView) view.findViewById(R.id.recommendUPVideo_Fr);
        recommendActivityVideo = (MyGridView) view.findViewById(R.id.recommendActivityVideo_Fr);

        activity = (RelativeLayout) view.findViewById(R.id.activity_Fr);
        backgroundActivity = (AllRoundedCornersImageView) view.findViewById(R.id.backgroundRecommend_Fr);
        titleActivity = (TextView) view.findViewById(R.id.titleRecommend_Fr);
        startActivity = (TextView) view.findViewById(R.id.startDateRecommend_Fr);
        endActivity = (TextView) view.findViewById(R.id.endDateRecommend_Fr);
        immediatelyActivity = (TextView) view.findViewById(R.id.immediatelyParticipateRecommend_Fr);
        arrowActivity = (TextView) view.findViewById(R.id.arrowRedRecommend_Fr);

        refresh = (SmartRefreshLayout) view.findViewById(R.id.refresh_Fr);
        header = (ImageView) view.findViewById(R.id.header_Fr);
        recycler = (RecyclerView) view.findViewById(R.id.recycle_Fr);
        // With nested scrolling off, the outer NestedScrollView scrolls the whole page while the
        // RecyclerView is laid out inside it.
        recycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        // The first request sends the map while it is still empty; the refresh listener later
        // writes its keys into this same map.
        mPresenter.getData(map, RecommendedBean.class, "https://api.example/api/v301/recomment/get_home");

        refreshData = new ArrayList<>();
        recyclerViewAdapter = new RecommendRecyclerViewAdapter(getActivity(), refreshData);
        manager = new GridLayoutManager(getActivity(), 2);
        recycler.setItemAnimator(new DefaultItemAnimator());
        manager.setAutoMeasureEnabled(true);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(recyclerViewAdapter);

        //下拉刷新头部
        animationHeader = (AnimationDrawable) header.getBackground();
        if (!animationHeader.isRunning())
            animationHeader.start();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // These keys stay in the shared map after the first pull, so any later request
                // that sends map carries them too.
                map.put("activity_num", "1");
                map.put("up_num", "1");
                map.put("activity_rand", "0");
                map.put("up_rand", "0");
                map.put("page", "" + page);
                // A new presenter is made for each pull and also sends the token. Its answers
                // arrive in the anonymous DataView below, not in this fragment's callBackData.
                GetSevenPresenter getPresenter = new GetSevenPresenter();

                getPresenter.getData(map, RecommendedBean.class,
                        "https://api.example/api/v301/recomment/get_lists", token);
                getPresenter.attachView(new DataView<RecommendedBean>() {
                    @Override
                    public void callBackDataError(Throwable throwable) {

                    }

                    @Override
                    public void callBackData(RecommendedBean value) {
                        List<RecommendedBean.ResultBean.RecommentListsBean> mValue = value.getResult().getRecomment_lists();
                        // Only responses with error code 200 are handled. An empty list shows a
                        // toast and leaves page unchanged.
                        if (value.getError_code() == 200 && mValue.size() == 0) {
                            toastLong(mContext, "暂无更多");
                        }
                        if (value.getError_code() == 200 && mValue.size() != 0) {
                            page = page + 1;
                            // Each item is inserted at index 0 in turn, so a batch [a, b, c] ends
                            // up as c, b, a above the older items.
                            for (RecommendedBean.ResultBean.RecommentListsBean obj : mValue) {
                                refreshData.add(0, obj);
                            }
                            recyclerViewAdapter.notifyDataSetChanged();
                            recycler.scrollToPosition(0);
                        }


                    }
                });
                // The refresh is finished right after the request is sent, without waiting for the
                // answer.
                refreshlayout.setReboundDuration(100);
                refreshlayout.finishRefresh();
                refreshlayout.setEnableOverScrollBounce(true);
            }

        });
    }

    @Override
    public void callBackDataError(Throwable throwable) {

    }

    @Override
    public void callBackData(RecommendedBean value) {
        // When the banner list is empty, banner setup is skipped, so list stays null and the
        // handler is never started.
        List<RecommendedBean.ResultBean.BannerBean> banner = value.getResult().getBanner();
        if (banner.size() != 0) {
            initFirstSection(banner);
        }

        recomment_lists = value.getResult().getRecomment_lists();
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            /**
             * 是否可以垂直滚动
             */
            @Override
            public boolean canScrollVertically() {
                //不可滚动
                return false;
            }

        };
        // Type-1 entries are appended to recommentVedio_lists, which keeps any items from earlier
        // calls. For type 2, each later entry replaces up_lists, so only the last uploader list is
        // used.
        for (int i = 0; i < recomment_lists.size(); i++) {
            RecommendedBean.ResultBean.RecommentListsBean recommentListsBean;
            //视频
            if (recomment_lists.get(i).getType() == 1) {
                recommentListsBean = recomment_lists.get(i);
                recommentVedio_lists.add(recommentListsBean);
            }
            //up主
            else if (recomment_lists.get(i).getType() == 2) {
                up_lists = recomment_lists.get(i).getUp_lists();
            }
            //活动
            else if (recomment_lists.get(i).getType() == 3) {
                activity_lists = recomment_lists.get(i).getActivity_lists();
                // Each type-3 entry overwrites the event card's image, title and dates, so the
                // card shows the last event in the response.
                Constant.LoadingPictures(mContext, activity_lists.getCover(), backgroundActivity);
                titleActivity.setText(activity_lists.getName());
                startActivity.setText(activity_lists.getStart_time());
                endActivity.setText("" + activity_lists.getEnd_time());
            }
        }
        activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity_lists != null) { // the server may list no event
                    Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
                    intent.putExtra("id", "" + activity_lists.getActivity_id());
                    getActivity().startActivity(intent);
                }
            }
        });

        recommentVedioOne_lists = new ArrayList<>();
        recommentVedioTwo_lists = new ArrayList<>();
        recommentVedioThree_lists = new ArrayList<>();
        // Videos are split by index. With 16 videos, indices 0-3 fill the first grid, 4-7 the
        // second and 8-13 the third, while 14 and 15 are not shown.
        for (int i = 0; i < recommentVedio_lists.size(); i++) {
            if (i < 4) {
                recommentVedioOne_lists.add(recommentVedio_lists.get(i));
            } else if (i < 8) {
                recommentVedioTwo_lists.add(recommentVedio_lists.get(i));
            } else if (i < 14) {
                recommentVedioThree_lists.add(recommentVedio_lists.get(i));
            }
        }
        gridViewRecommendVideoAdapter = new GridViewRecommendVideoAdapter(getActivity(), recommentVedioOne_lists);
        recommendVideo.setAdapter(gridViewRecommendVideoAdapter);
        // Each click listener reads from the same sublist given to its adapter, so a grid position
        // maps directly to its video id.
        recommendVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                intent.putExtra("id", ("" + recommentVedioOne_lists.get(position).getVideos_id()));
                mContext.startActivity(intent);
            }
        });

        // up_lists holds whatever the last type-2 entry carried, and stays null if the response
        // had none.
        gridViewRecommendUPAdapter = new GridViewRecommendUPAdapter(getActivity(), up_lists, token);
        recommendUP.setAdapter(gridViewRecommendUPAdapter);

        GridViewRecommendVideoAdapter gridViewRecommendUPVideoAdapter = new GridViewRecommendVideoAdapter(getActivity(), recommentVedioTwo_lists);
        recommendUPVideo.setAdapter(gridViewRecommendUPVideoAdapter);
        recommendUPVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                intent.putExtra("id", ("" + recommentVedioTwo_lists.get(position).getVideos_id()));
                mContext.startActivity(intent);
            }
        });

        GridViewRecommendVideoAdapter gridViewRecommendActivityVideoAdapter = new GridViewRecommendVideoAdapter(getActivity(), recommentVedioThree_lists);
        recommendActivityVideo.setAdapter(gridViewRecommendActivityVideoAdapter);
        recommendActivityVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                intent.putExtra("id", ("" + recommentVedioThree_lists.get(position).getVideos_id()));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Fills the banner pager with the banner covers. When there is more than one banner, it also
     * adds the dot row, starts the auto-advance and listens for swipes.
     */
    public void initFirstSection(List<RecommendedBean.ResultBean.BannerBean> banner) {
        list = new ArrayList<>();
        for (int i = 0; i < banner.size(); i++) {
            list.add(banner.get(i).getCover());
        }

        previewFr.setAdapter(new ImagePagerAdapter(getActivity(), banner));
        // Starting at list.size() * 10 keeps item % size lined up with the first banner. With 3
        // banners the pager opens at item 30, and 30 % 3 = 0 matches the dot that initDoc selects
        // first.
        previewFr.setCurrentItem(list.size() * 10);
        // A single banner gets no dots, no timer and no listener, so images stays empty.
        if (list.size() != 1) {
            initDoc();
            myHandler.sendEmptyMessageDelayed(1, 3000);
            previewFr.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pager positions keep growing, so each one is reduced modulo the banner count
                    // to pick the dot.
                    setSelectedPoint(position % list.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // After the base cleanup, all pending banner messages are removed, so handleMessage no
        // longer moves the pager once its view is gone.
        super.onDestroyView();
        // the banner starts again when the view is made again (initData reloads it)
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Marks exactly one dot as selected. An index outside 0 to images.size() - 1 leaves every dot
     * unselected.
     */
    public void setSelectedPoint(int index) {
        for (int i = 0; i < images.size(); i++) {
            if (i == index) {
                images.get(i).setImageResource(R.drawable.rb_select);
            } else {
                images.get(i).setImageResource(R.drawable.rb_un_select);
            }
        }
    }

    /**
     * Adds one 10 by 10 pixel dot per banner to linearFr, with 5 pixels on each side. The first
     * dot starts selected, and each dot is recorded in images so setSelectedPoint can restyle it.
     */
    private void initDoc() {
        for (int i = 0; i < list.size(); i++) {
            ImageView imgPoint = new ImageView(getActivity());
            imgPoint.setScaleType(ImageView.ScaleType.FIT_XY);

            if (i == 0) {
                imgPoint.setImageResource(R.drawable.rb_select);
            } else {
                imgPoint.setImageResource(R.drawable.rb_un_select);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(5, 0, 5, 0);
            linearFr.addView(imgPoint, params);
            images.add(imgPoint);
        }
    }
}
