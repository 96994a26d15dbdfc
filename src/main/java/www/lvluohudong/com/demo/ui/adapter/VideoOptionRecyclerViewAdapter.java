/*
 * Lists local video files as rows, each with a thumbnail frame and a minute/second length, and
 * passes taps and long presses to optional listeners. On every bind a MediaMetadataRetriever opens
 * the file at the row's path and grabs a sync frame near the middle of the clip. The retriever is
 * released before the bitmap is set on the row. Both listeners are public fields read when the
 * event happens, so setting or replacing them takes effect for rows that already exist.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.model.bean.EntityVideoBean;

public class VideoOptionRecyclerViewAdapter extends RecyclerView.Adapter<VideoOptionRecyclerViewAdapter.MyViewHolder>{
    private Context mContext;
    private List<EntityVideoBean> mList;
    public VideoOptionRecyclerViewAdapter(Context context, List<EntityVideoBean> list){
        this.mContext=context;
        this.mList=list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView videoImg;
        TextView time;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.videoImg=(ImageView) itemView.findViewById(R.id.videoImg_Irvo);
            this.time=(TextView) itemView.findViewById(R.id.time_Irvo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 点击事件
                     * */
                    if (listener!=null){
                        // getLayoutPosition gives the row's position as currently laid out. The
                        // third argument is passed as an empty string here.
                        listener.onClick(v,getLayoutPosition(),"");
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onLongItemListener!=null){
                        onLongItemListener.onClick(v,getLayoutPosition(),"");
                    }
                    // The long press is consumed only when a listener exists. With no listener it
                    // returns false, so normal long-press handling continues.
                    return onLongItemListener != null;
                }
            });
        }
    }

    public interface OnItemListener {
        void onClick(View view, int position, String clickMethod);
    }
    /**
     * Read at tap time, so a listener set after rows exist still takes effect; while it is null,
     * taps do nothing.
     */
    public OnItemListener listener;
    // 提供set方法
    public void setOnItemListener(OnItemListener l) {
        this.listener = l;
    }
    // 长点击监听
    public interface OnLongItemListener {
        void onClick(View view, int position, String clickMethod);
    }
    /**
     * Same rules as listener, but for long presses; it also decides the return value of
     * onLongClick.
     */
    public OnLongItemListener onLongItemListener;
    // 提供set方法
    public void setOnLongItemListener(OnLongItemListener Listener) {
        this.onLongItemListener = Listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_recycler_video_option,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //设置文件类型，进行解析
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        //设置文件加载地址
        media.setDataSource(mList.get(position).getPath());
        //取视频中间附近的关键帧作为缩略图
        Bitmap bitmap = media.getFrameAtTime(mList.get(position).getDuration() * 1000L / 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        // release() is declared to throw IOException in the Android API this code compiles
        // against, so the call has to be caught.
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //将bitmap设置到控件上
        holder.videoImg.setImageBitmap(bitmap);
        // Uses the millisecond timeParse of this adapter on the same duration used to pick the
        // frame.
        holder.time.setText(""+timeParse(mList.get(position).getDuration()));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mList!=null?mList.size():0;
    }

    /**
     *  毫秒数转换为 分'秒'' 格式
     * */
    public String timeParse(long duration) {
        String time ;
        long minute = duration / 60000 ;
        long second = duration / 1000 % 60;
        time = minute + "'" + second + "''";
        return time;
    }
}
