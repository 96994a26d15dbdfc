/*
 * Shows watch-history entries with the author's avatar, a rounded background image, the author's
 * name and the title. The inflated layout also holds money, length and more views, which these
 * rows hide. The adapter itself is the single click listener and is attached to each view inflated
 * in onCreateViewHolder. onBindViewHolder stores the row position as the view's tag, and onClick
 * reads that tag back. onClick then forwards the position to the item click listener, if one is
 * set.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.MakeHistoryBean;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;

public class WatchHistoryRecyclerViewAdapter extends RecyclerView.Adapter<WatchHistoryRecyclerViewAdapter.MyViewHolder> implements View.OnClickListener{

    private Context mContext;
    private List<MakeHistoryBean> mList;
    /**
     * Read at click time, so it can be set or replaced after rows exist; while it is null, clicks
     * are ignored.
     */
    private OnItemClickListener mItemClickListener;
    public WatchHistoryRecyclerViewAdapter(Context context, List<MakeHistoryBean> list){
        this.mContext=context;
        this.mList=list;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImg;
        CircularImageView userHead;
        TextView userName;
        TextView title;
        ImageView moneyIcon;
        TextView money;
        TextView length;
        TextView more;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.backgroundImg=(ImageView) itemView.findViewById(R.id.backgroundImg_Irmc);
            this.userHead=(CircularImageView) itemView.findViewById(R.id.userHead_Irmc);
            this.userName=(TextView) itemView.findViewById(R.id.userName_Irmc);
            this.title=(TextView) itemView.findViewById(R.id.title_Irmc);
            this.moneyIcon=(ImageView) itemView.findViewById(R.id.moneyIcon_Irmc);
            this.money=(TextView) itemView.findViewById(R.id.money_Irmc);
            this.length=(TextView) itemView.findViewById(R.id.length_Irmc);
            this.more=(TextView) itemView.findViewById(R.id.more_Irmc);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_recycler_my_collection,parent,false);
        WatchHistoryRecyclerViewAdapter.MyViewHolder viewHolder=new WatchHistoryRecyclerViewAdapter.MyViewHolder(view);
        // One listener instance serves every row, and it tells rows apart only by the tag set
        // during binding.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The tag is the position boxed at the last bind; e.g. position 3 is stored as Integer
            // 3 and unboxed here.
            mItemClickListener.onItemClick((Integer)v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Constant.LoadingPictures(mContext,mList.get(position).getUserHeader(),holder.userHead);
        Constant.LoadingRoundedCornersPictures(mContext,mList.get(position).getBackground(),holder.backgroundImg, GlideRoundedCornersTransform.CornerType.ALL);
        holder.userName.setText(mList.get(position).getUserName());
        holder.title.setText(mList.get(position).getTitle());
        holder.userName.setText(mList.get(position).getUserName());
        // The layout holds price, length and more views that history rows do not use, so all four
        // are hidden on every bind.
        holder.more.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.money.setVisibility(View.GONE);
        holder.moneyIcon.setVisibility(View.GONE);
        //设置Tag
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mList!=null?mList.size():0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Can be called at any time, because onClick reads the current value on each click.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
