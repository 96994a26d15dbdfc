/*
 * Shows a video's comments in a full-screen bottom popup, lets a signed-in user post a top-level
 * comment, and loads more comments page by page on pull-up. The constructor does all of the setup
 * through initView. A first GET fills the shared result list and builds the adapter. Posting a
 * comment sends a POST, then a behavior record, then fetches the first page again and installs a
 * new adapter. Load-more adds later pages to the same result list and uses the page counter. The
 * host activity is dimmed when the window is created and returned to full alpha when it is
 * dismissed.
 */
package www.lvluohudong.com.demo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.bean.VideoBehaviorBean;
import www.lvluohudong.com.demo.model.bean.VideoDetailsCommentsBean;
import www.lvluohudong.com.demo.model.bean.VideoReviewBean;
import www.lvluohudong.com.demo.presenter.GetSevenPresenter;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.LogPhoneActiviry;
import www.lvluohudong.com.demo.ui.activity.ReplyAllActivity;
import www.lvluohudong.com.demo.ui.adapter.VideoReviewRecyclerViewAdapter;
import www.lvluohudong.com.demo.ui.iview.DataView;

public class VideoReviewPopupWindow extends PopupWindow {
    private RecyclerView recycleView;
    private View mView;
    private List<VideoReviewBean.ResultBean> list;
    private VideoReviewRecyclerViewAdapter videoReviewRecyclerViewAdapter;
    /**
     * Kept in a field so that the adapter rebuilt after posting a comment can be given the same
     * click handler that was set on the first load.
     */
    private OnItemClickListener onItemClickListener;
    private Map<String, String> videoReviewMap;
    private Map<String, String> commentsMap;
    /**
     * The list that the current adapter displays. Item clicks read it by position and load-more
     * appends to it, so it must always be the same list object that the current adapter was given.
     */
    private List<VideoReviewBean.ResultBean> result;
    private RelativeLayout close;
    private EditText writeComments;
    private TextView send, noComments;
    private SmartRefreshLayout refresh;
    private ImageView headerAnim, footAnim;
    private AnimationDrawable animationFoot;
    private Map<String, String> videoMap;
    /**
     * Next page number that load-more requests. The first fetch sends no page key, so load-more
     * begins at 2. It goes up by one only when a non-empty page arrives, and it is set back to 2
     * after a comment is posted.
     */
    int page = 2;
    private Map<String, String> map = new HashMap<>();

    /**
     * The window is only built here, not shown, so the caller still has to show it. Because
     * backgroundAlpha runs inside initView, the host activity is dimmed as soon as the window is
     * constructed.
     */
    public VideoReviewPopupWindow(final Activity context, final View.OnClickListener itemsOnClick, final String token, final int videos_id) {
        super(context);
        initView(context, itemsOnClick, token, videos_id);
    }

    private void initView(final Activity context, final View.OnClickListener itemsOnClick, final String token, final int videos_id) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //弹出的底部弹框的布局id
        mView = inflater.inflate(R.layout.pop_video_review, null);
        close = mView.findViewById(R.id.close_Pvr);
        recycleView = mView.findViewById(R.id.recycle_Pvr);
        writeComments = mView.findViewById(R.id.writeComments_Pvr);
        noComments = mView.findViewById(R.id.noComments_Pvr);
        send = mView.findViewById(R.id.send_Pvr);
        refresh = mView.findViewById(R.id.refresh_Pvr);
        headerAnim = mView.findViewById(R.id.header_Pvr);
        footAnim = mView.findViewById(R.id.foot_Pvr);
        //设置edittext的最大可输入数量
        Constant.setEditTextLengthLimit(writeComments, 50);
        //让输入法隐藏
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any soft keyboard still open over the activity before the popup appears.
        imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        //设置edittext不能输入换行
        Constant.setEditTextInhibitNewline(writeComments);
        //设置edittext不能输入空格
        Constant.setEditTextInhibitInputSpace(writeComments);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        GetSevenPresenter presenter = new GetSevenPresenter();
        videoReviewMap = new HashMap<>();
        videoReviewMap.put("id", "" + videos_id);
        // The first request sends only the video id. Its callback below creates the adapter, so
        // until it answers, result and the adapter are both null.
        presenter.getData(videoReviewMap, VideoReviewBean.class, "https://game.example/api/v301/comment/get_videos_comment", token);
        presenter.attachView(new DataView<VideoReviewBean>() {
            @Override
            public void callBackData(VideoReviewBean value) {
                result = value.getResult();
                // An empty first page shows the no-comments text in place of the list.
                if (result.size() == 0) {
                    noComments.setVisibility(View.VISIBLE);
                } else {
                    noComments.setVisibility(View.GONE);
                }
                // The adapter receives the result list itself. That is why the comments load-more
                // adds to result appear after notifyDataSetChanged.
                videoReviewRecyclerViewAdapter = new VideoReviewRecyclerViewAdapter(context, result, token);
                recycleView.setAdapter(videoReviewRecyclerViewAdapter);
                videoReviewRecyclerViewAdapter.setOnItemClickListener(onItemClickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Dismissing first also fires the dismiss listener, which puts the
                        // activity back to full alpha before the reply screen starts.
                        dismiss();
                        Intent intent = new Intent(context, ReplyAllActivity.class);
                        // The comment id is looked up in result at click time, so after a repost
                        // it refers to the new list, not the old one.
                        intent.putExtra("parent_id", "" + result.get(position).getComment_id());
                        intent.putExtra("videos_id", "" + videos_id);
                        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, "Data");
                        sharedPreferencesUtil.putString("commentsY", "Y");
                        context.startActivity(intent);
                    }
                });
            }

            @Override
            public void callBackDataError(Throwable throwable) {

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token sends the user to the login screen. With a token but empty text,
                // the click does nothing.
                if (!TextUtils.isEmpty(token)) {
                    if (!TextUtils.isEmpty(writeComments.getText().toString())) {
                        //发表评论
                        PostSevenPresenter commentsPost = new PostSevenPresenter();
                        commentsMap = new HashMap<>();
                        // A parent_id of "0" posts a top-level comment. A reply instead carries a
                        // comment id as parent_id, as item clicks pass to ReplyAllActivity.
                        commentsMap.put("parent_id", "0");
                        commentsMap.put("videos_id", "" + videos_id);
                        commentsMap.put("content", writeComments.getText().toString());
                        commentsPost.postLogin(commentsMap, VideoDetailsCommentsBean.class, "https://game.example/api/v301/comment/add_videos_comment", token);
                        commentsPost.attachView(new DataView<VideoDetailsCommentsBean>() {
                            @Override
                            public void callBackData(VideoDetailsCommentsBean value) {
                                // Only the status "Y" clears the input and refreshes the list. Any
                                // other status leaves the typed text in place, so the user can
                                // send it again.
                                if (value.getResult().getStatus().equals("Y")) {
                                    writeComments.setText("");
                                    //让输入法隐藏
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
                                    //修改后台记录
                                    videoMap = new HashMap<>();
                                    // This records a behavior for the video with type "4". No view
                                    // is attached to this presenter, so its response is not used
                                    // here.
                                    videoMap.put("type", "4");
                                    videoMap.put("id", "" + videos_id);
                                    PostSevenPresenter presenter = new PostSevenPresenter();
                                    presenter.postLogin(videoMap, VideoBehaviorBean.class, "https://game.example/api/v301/behavior/users_behavior_for_videos", token);
                                    //刷新评论界面
                                    GetSevenPresenter getSevenPresenterr = new GetSevenPresenter();
                                    // A new map is built for every request. This keeps the "page"
                                    // key from an earlier load-more out of this first-page fetch.
                                    videoReviewMap = new HashMap<>();
                                    videoReviewMap.put("id", "" + videos_id);
                                    getSevenPresenterr.getData(videoReviewMap, VideoReviewBean.class, "https://game.example/api/v301/comment/get_videos_comment", token);
                                    getSevenPresenterr.attachView(new DataView<VideoReviewBean>() {
                                        @Override
                                        public void callBackData(VideoReviewBean value) {
                                            // Hidden without checking the size, because the
                                            // comment just posted is expected to appear in the
                                            // refreshed list.
                                            noComments.setVisibility(View.GONE);
                                            // Replacing result with a new adapter drops any pages
                                            // added by load-more, so load-more starts again after the first page.
                                            result = value.getResult();
                                            page = 2;
                                            videoReviewRecyclerViewAdapter = new VideoReviewRecyclerViewAdapter(context, result, token);
                                            recycleView.setAdapter(videoReviewRecyclerViewAdapter);
                                            // Reuses the stored listener. It reads the result
                                            // field when clicked, so positions line up with the
                                            // new list.
                                            videoReviewRecyclerViewAdapter.setOnItemClickListener(onItemClickListener);
                                        }

                                        @Override
                                        public void callBackDataError(Throwable throwable) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void callBackDataError(Throwable throwable) {

                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(context, LogPhoneActiviry.class);
                    context.startActivity(intent);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener also sets alpha to 1, so the explicit call that follows
                // repeats the same value.
                VideoReviewPopupWindow.this.dismiss();
                backgroundAlpha(context, 1f);
            }
        });
        // The footer's background has to be an AnimationDrawable, or this cast throws. It is
        // started once here and left running.
        animationFoot = (AnimationDrawable) footAnim.getBackground();
        if (!animationFoot.isRunning()) { //是否正在运行？
            animationFoot.start();  //启动
        }
        // Pull-down fetches nothing. It finishes at once, with no rebound time, so the list is
        // only reloaded after posting a comment.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.setReboundDuration(0);
                refreshlayout.finishRefresh();
                refreshlayout.setEnableOverScrollBounce(true); //允许越界回弹
            }
        });
        //上拉加载更多评论
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after the first load, page is 2, so page 2 is requested. A non-empty
                // reply appends it and sets page to 3. An empty reply shows a toast and leaves
                // page at 2, so the next pull asks for page 2 again.
                GetSevenPresenter presenter = new GetSevenPresenter();
                videoReviewMap = new HashMap<>();
                videoReviewMap.put("page", "" + page);
                videoReviewMap.put("id", "" + videos_id);
                presenter.getData(videoReviewMap, VideoReviewBean.class, "https://game.example/api/v301/comment/get_videos_comment", token);
                presenter.attachView(new DataView<VideoReviewBean>() {
                    @Override
                    public void callBackData(VideoReviewBean value) {
                        int size = value.getResult().size();
                        // The check comes after size is read, so a load-more that arrives before
                        // the first page has loaded still calls value.getResult().
                        if (result == null) { // the first page did not load: there is no list to add to
                            return;
                        }
                        // Replies whose error code is not 200 change neither the list nor page.
                        if (value.getError_code() == 200 && size != 0) {
                            page += 1;
                            List<VideoReviewBean.ResultBean> data = value.getResult();
                            for (VideoReviewBean.ResultBean comment : data) {
                                result.add(comment);
                            }
                            // The adapter shares the result list, so a full data-set refresh is
                            // enough and no new adapter is needed.
                            videoReviewRecyclerViewAdapter.notifyDataSetChanged();
                        } else if (value.getError_code() == 200 && size == 0) {
                            Toast.makeText(context, "\u6682\u65e0\u66f4\u591a\u8bc4\u8bba", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void callBackDataError(Throwable throwable) {

                    }
                });
                // Called in onLoadmore itself rather than in the data callback, so the footer
                // closes without waiting for the reply. A rebound duration of 100 is set here,
                // where pull-down uses 0.
                refreshlayout.finishLoadmore();
                refreshlayout.setReboundDuration(100);
                refreshlayout.finishRefresh();
                refreshlayout.setEnableOverScrollBounce(true);
            }
        });
        //设置弹出窗体的布局
        this.setContentView(mView);
        //设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //获取到屏幕的高
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int height = h - 200;
        // Both width and height are MATCH_PARENT, so the popup covers the whole screen.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置窗体可点击
        this.setTouchable(true);
        //设置不允许窗体之外的点击事件传递
        this.setOutsideTouchable(false);
        //设置窗体的动画
        this.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        //实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        //将窗体的背景颜色添加到popWindow中
        this.setBackgroundDrawable(dw);
        // The value 0.5 makes the activity window half transparent while the popup is up.
        backgroundAlpha(context, 0.5F);
        //popWindow消失的监听方法
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal: the close button, an item click and the back key. This
                // is how the activity always gets its full alpha back.
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Sets the alpha of the given activity's whole window. The constructor passes 0.5 to dim it,
     * and close and dismiss pass 1 to restore it. FLAG_DIM_BEHIND is added on every call and is
     * never cleared here.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The attributes must be written back with setAttributes. Changing lp alone does not
        // update the window.
        context.getWindow().setAttributes(lp);
    }
}
