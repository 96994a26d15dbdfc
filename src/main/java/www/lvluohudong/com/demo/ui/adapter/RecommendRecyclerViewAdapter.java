/*
 * Binds the discovery recommendation list: each row shows a video's cover, author avatar and name,
 * title, reward amount and duration, and tapping it opens the video detail screen. getItemViewType
 * returns VIDEO for type 1 and 0 otherwise, but onCreateViewHolder builds the same video holder
 * for either value, so every row is bound as a video.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.RecommendedBean;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.TopRoundedCornersImageView;

/**
 * 发现-推荐列表适配器
 */

public class RecommendRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType returns only VIDEO or 0, never ACTIVITY or UP.
     */
    public static final int VIDEO = 1;
    public static final int ACTIVITY = 3;
    public static final int UP = 2;
    /**
     * Public and kept by reference, so other code can change the list the adapter reads.
     */
    public Context mContext;
    public List<RecommendedBean.ResultBean.RecommentListsBean> mList;

    public RecommendRecyclerViewAdapter(Context context, List<RecommendedBean.ResultBean.RecommentListsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches inflate the same layout and holder, so the returned holder is never null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIDEO) {
            // Inflated with a null root, so the row is not attached to the parent at this point.
            View view = View.inflate(parent.getContext(), R.layout.item_recycler_recommend_video, null);
            holder = new VideoViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_recycler_recommend_video, null);
            holder = new VideoViewHolder(view);

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            //加载视频封面
            Constant.LoadingPictures(mContext, mList.get(position).getCover(),
                    ((VideoViewHolder) holder).background);
            //加载用户头像
            Constant.LoadingPictures(mContext, mList.get(position).getAuthor_user_head(),
                    ((VideoViewHolder) holder).userHeader);
            //加载用户名称
            ((VideoViewHolder) holder).userName.setText(mList.get(position).getAuthor_user_name());
            //加载标题
            ((VideoViewHolder) holder).title.setText(mList.get(position).getTitle());
            //金额除以1000并保留两位小数
            double moneyStart = mList.get(position).getMany() / 1000.0;
            // BigDecimal.valueOf works from the double's string form, so 12345 / 1000.0 = 12.345
            // rounds half up to 12.35.
            BigDecimal b = BigDecimal.valueOf(moneyStart);
            double moneyEnd = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            //加载赏金
            ((VideoViewHolder) holder).money.setText("" + moneyEnd);
            //加载时长
            ((VideoViewHolder) holder).length.setText("" + timeParse(mList.get(position).getTime()));
            //设置点击事件
            //给视频点击事件
            ((VideoViewHolder) holder).rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with the video id as a string extra under "id".
                    Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                    intent.putExtra("id", "" + mList.get(position).getVideos_id());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    //定义视频时长 (秒转分秒)
    public String timeParse(long duration) {
        // Drops whole hours and does not pad seconds: 59 gives "0'59''", and 3600 gives "0'0''".
        long minute = duration % 3600 / 60;
        long second = duration % 60;
        return minute + "'" + second + "''";
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 maps to VIDEO; every other type gives 0, which onCreateViewHolder also turns
        // into a video holder.
        return mList.get(position).getType() == 1 ?
                VIDEO : 0;
    }

    //视频ViewHolder
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel;
        TopRoundedCornersImageView background;//封面
        CircularImageView userHeader;//用户头像
        TextView money;//赏金
        TextView length;//时长
        TextView userName;//用户名称
        TextView title;//标题

        public VideoViewHolder(View itemView) {
            super(itemView);
            // The row container is the tap target that opens the video details.
            rel = itemView.findViewById(R.id.rel_Irrv);
            background = itemView.findViewById(R.id.backgroundActivity_Irrv);
            userHeader = itemView.findViewById(R.id.userHead_Irrv);
            money = itemView.findViewById(R.id.money_Irrv);
            length = itemView.findViewById(R.id.length_Irrv);
            userName = itemView.findViewById(R.id.userName_Irrv);
            title = itemView.findViewById(R.id.title_Irrv);
        }
    }
}
