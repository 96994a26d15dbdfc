/*
 * Fills a recommended-videos list with rows showing a rounded cover, the author's avatar and name,
 * the title, a length in minutes and seconds, and a converted money amount. Each view holder
 * handles its own clicks and forwards the row position to a rollviewpager OnItemClickListener.
 * That listener is copied into each holder as onCreateViewHolder builds it. Holders therefore keep
 * whatever listener was set at the moment they were made.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;

import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.VideoDetailsBean;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;

public class VideoDetailsRecommendedRecyclerVideoAdapter extends RecyclerView.Adapter<VideoDetailsRecommendedRecyclerVideoAdapter.MyViewHolder>{

    private Context mContext;
    private List<VideoDetailsBean.ResultBean.ListBean> mList;
    private OnItemClickListener mClickListener;
    public VideoDetailsRecommendedRecyclerVideoAdapter(Context context, List<VideoDetailsBean.ResultBean.ListBean> list){
        this.mContext=context;
        this.mList=list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        OnItemClickListener mListener;
        ImageView backgroundImg;
        CircularImageView userHead;
        TextView userName;
        TextView title;
        TextView money;
        TextView length;
        public MyViewHolder(View itemView, OnItemClickListener Listener) {
            super(itemView);
            this.mListener=Listener;
            itemView.setOnClickListener(this);
            this.backgroundImg=(ImageView) itemView.findViewById(R.id.backgroundImg_Irvdrv);
            this.userHead=(CircularImageView) itemView.findViewById(R.id.userHead_Irvdrv);
            this.userName=(TextView) itemView.findViewById(R.id.userName_Irvdrv);
            this.title=(TextView) itemView.findViewById(R.id.title_Irvdrv);
            this.money=(TextView) itemView.findViewById(R.id.money_Irvdrv);
            this.length=(TextView) itemView.findViewById(R.id.length_Irvdrv);
        }

        @Override
        public void onClick(View v) {
            // getPosition is read when the click happens, so the listener gets the row's position
            // at that moment, not the position it had at bind time.
            mListener.onItemClick(getPosition());
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_recycler_video_details_recommended_video,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(view,mClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Constant.LoadingRoundedCornersPictures(mContext,mList.get(position).getCover(),holder.backgroundImg, GlideRoundedCornersTransform.CornerType.ALL);
        // The avatar load is skipped when the author's head URL is null or empty.
        if(!TextUtils.isEmpty(mList.get(position).getAuthor_user_head())){
            Constant.LoadingPictures(mContext,mList.get(position).getAuthor_user_head(),holder.userHead);
        }
        holder.userName.setText(mList.get(position).getAuthor_user_name());
        holder.title.setText(mList.get(position).getTitle());
        // getTime is passed to timeParse below, which reads it as a number of seconds.
        holder.length.setText(timeParse(mList.get(position).getTime()));
        Log.e("zoushihui","list.size "+mList.size());
            /**
             *
             * 金额转换
             * */
            String endMany=Constant.MoneyConversion(mList.get(position).getMany());

            // The "" prefix makes the argument a String, so the String overload of setText is used
            // whatever MoneyConversion returns.
            holder.money.setText(""+endMany);
    }
    /**
     *  秒数转换为 分'秒'' 格式
     * */
    public String timeParse(long duration) {
        String time ;
        long minute = duration %3600 / 60 ;
        long second = duration % 60;
        time = minute + "'" + second + "''";
        return time;
    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mList!=null?mList.size():0;
    }

    /**
     * Only holders created after this call receive the new listener, because onCreateViewHolder
     * hands each new holder the value current at that time.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mClickListener=listener;
    }
}
