/*
 * Binds the personal message list, where each item's type field picks one of three rows: a video
 * row (a like icon or other message text, plus the video cover), a comment row, or a follow row.
 * getItemViewType maps types 1, 2 and 3 to the three layouts and any other type to 0, which
 * onCreateViewHolder renders with the video layout; onBindViewHolder then picks its branch from
 * the holder's class. Follow rows send a follow request with the stored token. On a 200 reply they
 * flip the item's is_follow flag, redraw the icon and send a second follow-behavior request whose
 * reply nothing reads.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.FollowBean;
import www.lvluohudong.com.demo.model.bean.MyMessageBean;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;

/**
 * 个人中心(我的页面)消息列表适配器
 */

public class MyMessageRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType; they equal the item type values 1, 2 and 3.
     */
    public static final int VIDEO = 1;
    public static final int COMMENTS = 2;
    public static final int FOCUS = 3;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it, and the
     * is_follow flips made by follow clicks, show on the next bind.
     */
    private Context mContext;
    private List<MyMessageBean.ResultBean> mList;
    /**
     * Session token sent with both follow-related requests.
     */
    private String mToken;
    /**
     * Request bodies rebuilt on every follow click; each holds only the tapped row's provider user
     * id under "id".
     */
    private Map<String,String> followMap, behaviorMap;

    public MyMessageRecyclerViewAdapter(Context context, List<MyMessageBean.ResultBean> list, String token){
        this.mContext = context;
        this.mList = list;
        this.mToken = token;
    }


    /**
     * Inflates with the parent for layout params but without attaching, since RecyclerView adds
     * the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIDEO){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_message_video, parent, false);
            holder = new VideoViewHolder(view);
        }else if (viewType == COMMENTS){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_message_comments, parent, false);
            holder = new CommentsViewHolder(view);
        }else if (viewType == FOCUS){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_message_focus, parent, false);
            holder = new FocusViewHolder(view);
        }else{
            // Fallback for view type 0: items whose type is not 1, 2 or 3 still get a holder,
            // using the video layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_message_video, parent, false);
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

    /**
     * Dispatches on the holder's class rather than rereading the item type, so a type-0 item is
     * bound by the video branch. The position is captured as final by the click listeners below
     * and read again when they fire.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyMessageRecyclerViewAdapter.VideoViewHolder){
            //加载用户头像
            if (!TextUtils.isEmpty(mList.get(position).getProvider_users_head())){
                // The avatar is only requested for a non-empty URL; otherwise the image view is
                // left as it is.
                Constant.LoadingPictures(mContext, mList.get(position).getProvider_users_head(),
                        ((VideoViewHolder) holder).userHead);
            }
            //加载用户名称
            ((VideoViewHolder) holder).userName.setText(mList.get(position).getProvider_users_name());
            //加载点赞时间
            ((VideoViewHolder) holder).time.setText(mList.get(position).getCreate_time());
            //加载点赞
            if (mList.get(position).getMessage().equals("点赞")){
                ((VideoViewHolder) holder).message.setVisibility(View.GONE);
                ((VideoViewHolder) holder).zan.setVisibility(View.VISIBLE);
            }else{
                ((VideoViewHolder) holder).message.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).zan.setVisibility(View.GONE);
                ((VideoViewHolder) holder).message.setText(mList.get(position).getMessage());
            }
            //加载视频封面
            Constant.LoadingRoundedCornersPictures(mContext, mList.get(position).getVideos_cover(),
                    ((VideoViewHolder) holder).cover, GlideRoundedCornersTransform.CornerType.ALL);
            //设置点击事件
            ((VideoViewHolder) holder).cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this row's video, putting the id under "id" as a
                    // string made by concatenating it with "".
                    Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                    intent.putExtra("id", "" + mList.get(position).getVideos_id());
                    mContext.startActivity(intent);
                }
            });
        }else if (holder instanceof MyMessageRecyclerViewAdapter.CommentsViewHolder){
            //加载用户头像
            if (!TextUtils.isEmpty(mList.get(position).getProvider_users_head())){
                Constant.LoadingPictures(mContext, mList.get(position).getProvider_users_head(),
                        ((CommentsViewHolder) holder).userHead);
            }
            //加载用户名称
            ((CommentsViewHolder) holder).userName.setText(mList.get(position).getProvider_users_name());
            //加载评论时间
            ((CommentsViewHolder) holder).time.setText(mList.get(position).getCreate_time());
            //加载消息内容
            ((CommentsViewHolder) holder).message.setText(mList.get(position).getMessage());
            //加载评论
            ((CommentsViewHolder) holder).comments.setText(mList.get(position).getComment_content());
        }else if (holder instanceof MyMessageRecyclerViewAdapter.FocusViewHolder){
            //加载用户头像
            if (!TextUtils.isEmpty(mList.get(position).getProvider_users_head())){
                Constant.LoadingPictures(mContext, mList.get(position).getProvider_users_head(),
                        ((FocusViewHolder) holder).userHead);
            }
            //加载用户名称
            ((FocusViewHolder) holder).userName.setText(mList.get(position).getProvider_users_name());
            //加载点赞时间
            ((FocusViewHolder) holder).time.setText(mList.get(position).getCreate_time());
            //加载消息内容
            ((FocusViewHolder) holder).message.setText(mList.get(position).getMessage());
            //判断是否关注
            if (mList.get(position).getIs_follow().equals("Y")){
                ((FocusViewHolder) holder).focusYN.setImageResource(R.mipmap.following);
            }else{
                ((FocusViewHolder) holder).focusYN.setImageResource(R.mipmap.follow);
            }
            (( FocusViewHolder) holder).focusYN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh map and presenter are made on every click, so two quick taps send
                    // two independent follow requests.
                    followMap = new HashMap<>();
                    followMap.put("id", "" + mList.get(position).getProvider_users_id());
                    PostSevenPresenter presenter = new PostSevenPresenter();
                    // Sends the follow request with the session token; its reply reaches the
                    // DataView attached just below.
                    presenter.postLogin(followMap, FollowBean.class,
                            "https://app.example/api/v301/user/follow", mToken);
                    //设置数据
                    presenter.attachView(new DataView<FollowBean>() {
                        @Override
                        public void callBackData(FollowBean value) {
                            // Code 200: the server toggled the follow, and this row's state with it.
                            // The icon shows the row's own state; a failure leaves both as they were.
                            if (value.getError_code() == 200) {
                                // Toggle on success only: "Y" becomes "N", and any other value,
                                // including "N", becomes "Y".
                                mList.get(position).setIs_follow(mList.get(position).getIs_follow().equals("Y") ? "N" : "Y");
                            }
                            // The icon is redrawn from the item's flag, not from the reply, so it
                            // matches the list data whether or not the toggle happened.
                            if (mList.get(position).getIs_follow().equals("Y")){
                                ((FocusViewHolder) holder).focusYN.setImageResource(R.mipmap.following);
                            }else{
                                ((FocusViewHolder) holder).focusYN.setImageResource(R.mipmap.follow);
                            }
                            // After a successful toggle, a second request reports the follow
                            // behavior for the same user id; no view is attached to its presenter,
                            // so its reply is not handled here.
                            if (value.getError_code() == 200){
                                behaviorMap = new HashMap<>();
                                behaviorMap.put("id", "" + mList.get(position).getProvider_users_id());
                                PostSevenPresenter postSevenPresenter = new PostSevenPresenter();
                                postSevenPresenter.postLogin(behaviorMap, FollowBean.class,
                                        "https://app.example/api/v301/behavior/users_behavior_for_follow", mToken);
                            }
                        }

                        // On a request error nothing is shown and the row stays as it was bound.
                        @Override
                        public void callBackDataError(Throwable error) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps type 1, 2 and 3 to VIDEO, COMMENTS and FOCUS; for example, type 5 returns 0, which
        // onCreateViewHolder turns into a video-layout holder.
        return mList.get(position).getType() == 1 ?
                VIDEO : mList.get(position).getType() == 2 ? COMMENTS : mList.get(position).getType() == 3 ? FOCUS : 0;
    }

    //视频ViewHolder
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * The zan icon replaces the message text when the message is the like marker; the cover is
         * the tap target that opens the video details.
         */
        CircularImageView userHead;//用户头像
        TextView userName;//用户名称
        TextView time;//点赞时间
        TextView message;//消息内容
        ImageView zan;//点赞
        ImageView cover;//封面

        public VideoViewHolder(View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.userHead_Irmv);
            userName = itemView.findViewById(R.id.userName_Irmv);
            time = itemView.findViewById(R.id.time_Irmv);
            message = itemView.findViewById(R.id.message_Irmv);
            zan = itemView.findViewById(R.id.zan_Irmv);
            cover = itemView.findViewById(R.id.cover_Irmv);
        }
    }

    //评论ViewHolder
    public class CommentsViewHolder extends RecyclerView.ViewHolder {
        CircularImageView userHead;//用户头像
        TextView userName;//用户名称
        TextView time;//评论时间
        TextView message;//评论原文
        TextView comments;//评论

        public CommentsViewHolder(View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.userHead_IrmcT);
            userName = itemView.findViewById(R.id.userName_IrmcT);
            time = itemView.findViewById(R.id.time_IrmcT);
            message = itemView.findViewById(R.id.message_IrmcT);
            comments = itemView.findViewById(R.id.comments_Irmc);
        }
    }

    //关注ViewHolder
    public class FocusViewHolder extends RecyclerView.ViewHolder {
        CircularImageView userHead;//用户头像
        TextView userName;//用户名称
        TextView time;//点赞时间
        TextView message;//消息内容
        /**
         * Shows the follow or following icon from is_follow and is the tap target that toggles the
         * follow.
         */
        ImageView focusYN;//是否关注

        public FocusViewHolder(View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.userHead_Irmf);
            userName = itemView.findViewById(R.id.userName_Irmf);
            time = itemView.findViewById(R.id.time_Irmf);
            message = itemView.findViewById(R.id.message_Irmf);
            focusYN = itemView.findViewById(R.id.focusYN_Irmf);
        }
    }
}
