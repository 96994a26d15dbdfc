/*
 * Binds a ranking list whose rows show a cover, the author's avatar and name, a rank number, a
 * like count and a money amount. The rank comes from the row position, so the list has to arrive
 * already in ranked order. Taps on a row are forwarded, by position, to the listener set through
 * setOnItemClickListener.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;

import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.NoRewardBean;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;

public class NoRewardRecyclerViewAdapter extends RecyclerView.Adapter<NoRewardRecyclerViewAdapter.MyViewHolder>  {

    private Context mContext;
    private List<NoRewardBean.ResultBean> mList;

    public NoRewardRecyclerViewAdapter(Context context, List<NoRewardBean.ResultBean> list){
        this.mContext = context;
        this.mList = list;
    }

    //声明点击事件接口
    private OnItemClickListener mClickListener;

    @Override
    public NoRewardRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_ranking, parent, false);
        // The item listener is handed over here, so setOnItemClickListener must run before holders
        // are created; holders made earlier keep the old value.
        MyViewHolder holder = new MyViewHolder(view, mClickListener);
        return holder;
    }

    /**
     * Rank is position plus one, so row 0 shows "1"; the money value is divided by 10000 before
     * "+¥" is put in front, so 50000 comes out as 5.
     */
    @Override
    public void onBindViewHolder(NoRewardRecyclerViewAdapter.MyViewHolder holder, int position) {
        //加载背景图片
        Constant.LoadingRoundedCornersPictures(mContext, mList.get(position).getCover(),
                holder.backgroundImg, GlideRoundedCornersTransform.CornerType.ALL);
        //加载用户头像
        if (!TextUtils.isEmpty(mList.get(position).getAuthor_user_head())){
            Constant.LoadingPictures(mContext, mList.get(position).getAuthor_user_head(), holder.userHead);
        } else {
            holder.userHead.setImageResource(R.mipmap.open_to_booking_figure); // not the recycled row's avatar
        }
        //加载用户名称
        holder.userName.setText(mList.get(position).getAuthor_user_name());
        //加载排名
        holder.ranking.setText("" + (position + 1));
        //加载点赞数
        holder.zan.setText("" + mList.get(position).getZan());
        //加载金额
        holder.money.setText("+" + "\u00A5" + mList.get(position).getMany() / 10000);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    public void setOnItemClickListener(final OnItemClickListener listener){
        mClickListener = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        OnItemClickListener mListener;
        ImageView backgroundImg;//背景图片
        TextView ranking;//排名
        CircularImageView userHead;//用户头像
        TextView userName;//用户名
        TextView zan;//点赞数
        TextView money;//金额

        //初始化控件
        public MyViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            mListener = listener;
            // The whole row is the only click target; there is no separate button.
            itemView.setOnClickListener(this);

            ranking = itemView.findViewById(R.id.ranking_Iar);
            userHead = itemView.findViewById(R.id.userHeader_Iar);
            userName = itemView.findViewById(R.id.userName_Iar);
            zan = itemView.findViewById(R.id.zan_Iar);
            money = itemView.findViewById(R.id.money_Iar);
            backgroundImg = itemView.findViewById(R.id.cover_Iar);
        }

        @Override
        public void onClick(View v) {
            // Forwards the holder's current position to the listener given at creation.
            mListener.onItemClick(getPosition());
        }
    }

}
