/*
 * Binds hot-video entries into RecyclerView rows, each with an inline list-layout video player,
 * the author avatar and name, an amount, like and comment counts, and a like icon.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its views once; onBindViewHolder
 * then fills them from mList at the given position. initZan stores a video id that
 * onBindViewHolder compares against every row. The matching row is drawn as liked with its amount
 * and like count raised one step, and the int under "zan_id" in the "zan" preferences is reset to
 * 0. Tapping a row's details area opens VideoDetailsActivity with the video id as a string extra.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.SharedPreferencesUtil;
import www.lvluohudong.com.demo.model.bean.HotVideoBean;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.VideoDetailsActivity;
import www.lvluohudong.com.demo.view.CircularImageView;

public class HotVideoRecyclerViewAdapter extends RecyclerView.Adapter<HotVideoRecyclerViewAdapter.MyViewHolder> {
    /**
     * Held as passed in, not copied, so rows read whatever the owner's list holds at bind time.
     */
    private List<HotVideoBean.ResultBean.DataBean> mList;
    private Context mContext;

    private String mToken;

    private Map<String, String> map;
    private PostSevenPresenter presenter;
    /**
     * Video id set through initZan, 0 until set; any row whose getVideos_id equals it gets the
     * liked display on top of the server values.
     */
    private int zanId;

    public HotVideoRecyclerViewAdapter(Context context, List<HotVideoBean.ResultBean.DataBean> list, String token) {
        mContext = context;
        mList = list;
        mToken = token;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder mHolder;
        mHolder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_hot, parent, false));
        return mHolder;
    }

    /**
     * Takes effect only for rows bound after this call, and the value stays until the next call.
     */
    public void initZan(int zan_id) {
        this.zanId = zan_id;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Releases any earlier playback on the recycled player before it is set up with this row's
        // url and title.
        if (null != holder.player) {
            holder.player.release();
        }
        // setUp returns false when the player declines the url; the cover is then left as it was.
        boolean setUp = holder.player.setUp(mList.get(position).getUrl()
                , JCVideoPlayer.SCREEN_LAYOUT_LIST, mList.get(position).getTitle());
        if (setUp) {
            Constant.LoadingPictures(mContext, mList.get(position).getCover(), holder.player.thumbImageView);
        }
        // TextUtils.isEmpty treats null and "" alike, so both take the placeholder branch.
        if (!TextUtils.isEmpty(mList.get(position).getAuthor_user_head())) {
            Constant.LoadingPictures(mContext, mList.get(position).getAuthor_user_head(), holder.userHead);
        } else {
            holder.userHead.setImageResource(R.mipmap.open_to_booking_figure); // not the recycled row's avatar
        }

        holder.userName.setText(mList.get(position).getAuthor_user_name());
        //钱
        double moneyStart = mList.get(position).getMany() / 1000.0;
        double moneyEnd = BigDecimal.valueOf(moneyStart).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        holder.money.setText(moneyEnd + "");
        //赞
        holder.praise.setText(mList.get(position).getZan() + "");
        //评论
        holder.comments.setText(mList.get(position).getComment_count() + "");

        // Only the exact flag "Y" shows the highlighted icon; any other value shows the plain one.
        if (mList.get(position).getIs_zan().equals("Y")) {
            holder.zan.setImageResource(R.mipmap.upvote_highlight);
        } else {
            holder.zan.setImageResource(R.mipmap.upvote);
        }

        // Only the displayed text changes: 12.35 shows as 12.36 and 7 likes show as 8, while mList
        // keeps its values.
        if (zanId == mList.get(position).getVideos_id()) {
            Log.e("devlog", "zanId:" + zanId + " videos_id" + mList.get(position).getVideos_id());
            holder.zan.setImageResource(R.mipmap.upvote_highlight);
            double moneyStart01 = BigDecimal.valueOf(moneyEnd).add(new BigDecimal("0.01")).doubleValue();
            holder.money.setText(moneyStart01 + "");
            holder.praise.setText(mList.get(position).getZan() + 1 + "");
            // Clears the stored id in the "zan" preferences; the zanId field here keeps its value,
            // so this row shows the raised values each time it is rebound.
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, "zan");
            sharedPreferencesUtil.putInt("zan_id", 0);
        }
        // The listener captures the bound position, and the id is read from mList at that position
        // when the click happens.
        holder.jumpVideoDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoDetailsActivity.class);
                intent.putExtra("id", mList.get(position).getVideos_id() + "");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches the views of R.layout.recyclerview_hot so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircularImageView userHead;
        TextView userName, money, praise, comments;
        JCVideoPlayerStandard player;
        ImageView zan;
        LinearLayout jumpVideoDetails;

        public MyViewHolder(View view) {
            super(view);
            player = (JCVideoPlayerStandard) view.findViewById(R.id.jcv_Rh);
            userHead = (CircularImageView) view.findViewById(R.id.userHead_Rh);
            userName = (TextView) view.findViewById(R.id.userName_Rh);
            money = (TextView) view.findViewById(R.id.money_Rh);
            praise = (TextView) view.findViewById(R.id.praise_Rh);
            comments = (TextView) view.findViewById(R.id.comments_Rh);
            zan = (ImageView) view.findViewById(R.id.zan_Rh);
            jumpVideoDetails = (LinearLayout) view.findViewById(R.id.jumpVideoDetails_Rh);

        }
    }
}
