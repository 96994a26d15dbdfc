/*
 * Binds the user's uploaded videos, showing cover, title and status, and lets each row's more
 * button open a popup whose delete button removes that video on the server. A more click stores
 * the row position in i and creates the popup with itemsOnClick as its handler; itemsOnClick then
 * reads i, so a delete acts on the row whose popup was opened last. A successful delete starts
 * MyUploadActivity and finishes the current one, so the context passed in must be an Activity.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jude.rollviewpager.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.DeleteVideoBean;
import www.lvluohudong.com.demo.model.bean.MyUploadBean;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.MyUploadActivity;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.DeletePopupWindow;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;
import www.lvluohudong.com.demo.view.RoundedImageView;

/**
 * 个人中心(我的页面)我的上传列表适配器
 */

public class MyUploadRecyclerViewAdapter extends RecyclerView.Adapter<MyUploadRecyclerViewAdapter.MyViewHolder>  {

    private Context mContext;
    private List<MyUploadBean.ResultBean> mList;
    /**
     * Popup for the row tapped last; replaced on each more click and dismissed by itemsOnClick.
     */
    private DeletePopupWindow mPopwindow;
    private String mToken;
    private Map<String, String> map;
    /**
     * Position of the row whose more button was tapped last; read by itemsOnClick to pick the
     * video to delete.
     */
    private int i = 0;

    public MyUploadRecyclerViewAdapter(Context context, List<MyUploadBean.ResultBean> list, String token){
        this.mContext = context;
        this.mList = list;
        this.mToken = token;
    }

    //声明点击事件接口
    private OnItemClickListener mClickListener;

    @Override
    public MyUploadRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_my_upload, parent, false);
        // The item listener is handed over at creation, so setOnItemClickListener must run before
        // the list builds its holders; holders made earlier keep the old value.
        MyViewHolder holder = new MyViewHolder(view, mClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyUploadRecyclerViewAdapter.MyViewHolder holder, final int position) {
        //加载封面
        Constant.LoadingRoundedCornersPictures(mContext, mList.get(position).getCover(),
                holder.backgroundImg, GlideRoundedCornersTransform.CornerType.ALL);
        //加载标题
        holder.title.setText(mList.get(position).getTitle());
        //加载视频状态
        holder.state.setText(mList.get(position).getStatus());
        // Replaces the holder's own listener on more, so tapping more opens the popup instead of
        // reporting an item click.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the popup is shown, because itemsOnClick reads i, not a bind
                // position.
                i = position;
                // The context is cast to Activity to host the popup; itemsOnClick resets the
                // background alpha to 1 when a popup button is pressed.
                mPopwindow = new DeletePopupWindow((Activity) mContext, itemsOnClick);
                mPopwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    //为popwindow上按钮添加事件
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // 隐藏popwindow
            mPopwindow.dismiss();
            // 设置背景色
            mPopwindow.backgroundAlpha((Activity) mContext, 1f);
            // Every popup button dismisses the popup and resets the alpha first; only delete_Pd
            // sends a request.
            switch (v.getId()) {
                case R.id.delete_Pd:
                    map = new HashMap<>();
                    // Sends the id of the video in row i, the row whose more button opened this
                    // popup.
                    map.put("id", "" + mList.get(i).getVideos_id());
                    PostSevenPresenter postSevenPresenter = new PostSevenPresenter();
                    postSevenPresenter.postLogin(map, DeleteVideoBean.class,
                            "https://app.example/api/v301/delete/delete_videos", mToken);

                    //设置数据
                    postSevenPresenter.attachView(new DataView<DeleteVideoBean>() {
                        @Override
                        public void callBackData(DeleteVideoBean value) {
                            //删除成功
                            if (value.getResult().getStatus().equals("Y")){
                                // Status "Y": instead of removing the row from mList, the screen
                                // is rebuilt by starting MyUploadActivity and finishing this
                                // activity.
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(mContext, MyUploadActivity.class);
                                mContext.startActivity(intent);
                                ((Activity) mContext).finish();
                            }else if (value.getResult().getStatus().equals("N")){
                                // Status "N" shows the failure toast; any other status shows
                                // nothing.
                                Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void callBackDataError(Throwable error) {
                            // Request errors show the same failure toast as status "N".
                            Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    };

    //定义视频时长 (秒转分秒)
    public String timeParse(long duration) {
        // Keeps minutes within the hour and drops whole hours: 3725 seconds leaves 125 after %
        // 3600, giving 2 minutes and 5 seconds, so "2'5''"; seconds are not zero-padded.
        long minute = duration % 3600 / 60;
        long second = duration % 60;
        return minute + "'" + second + "''";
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
        RoundedImageView backgroundImg;//背景图
        TextView money;//金额
        TextView length;//时长
        TextView title;//标题
        TextView state;//视频状态
        TextView more;//更多

        /**
         * Both the whole row and the more button are routed to onClick here, though
         * onBindViewHolder later replaces more's listener.
         */
        public MyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);

            itemView.setFocusable(false);
            backgroundImg = itemView.findViewById(R.id.backgroundImg_Irmu);
            money = itemView.findViewById(R.id.money_Irmu);
            length = itemView.findViewById(R.id.length_Irmu);
            title = itemView.findViewById(R.id.title_Irmu);
            state = itemView.findViewById(R.id.state_Irmu);
            more = itemView.findViewById(R.id.more_Irmu);

            more.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the holder's current position to the listener given at creation.
            mListener.onItemClick(getPosition());
        }
    }

}
