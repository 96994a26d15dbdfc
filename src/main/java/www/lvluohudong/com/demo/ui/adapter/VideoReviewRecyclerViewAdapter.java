/*
 * Shows a video's comments, each with the author's avatar, name, post date, like icon and count,
 * the text, and up to two child comments. A "view all" count appears when a comment has more than
 * two children. Tapping the like area with the token given at construction posts a like. On
 * success it marks the bean liked, raises its count, refreshes the row and sends a second request
 * that records the behaviour with type "1". Without a token the same tap opens the login screen.
 * The row click listener reaches holders only when onCreateViewHolder builds them, so
 * setOnItemClickListener must be called before rows exist.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.PartColorTextView;
import www.lvluohudong.com.demo.model.bean.CommentsLikeBean;
import www.lvluohudong.com.demo.model.bean.NullBean;
import www.lvluohudong.com.demo.model.bean.VideoReviewBean;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.LogPhoneActiviry;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.CircularImageView;

public class VideoReviewRecyclerViewAdapter extends RecyclerView.Adapter<VideoReviewRecyclerViewAdapter.MyViewHolder>{

    private Context mContext;
    private List<VideoReviewBean.ResultBean> mList;
    private OnItemClickListener mClickListener;
    //token
    private String mToken;
    /**
     * Replaced with a fresh map on every like tap; it holds only the comment id of the latest
     * request.
     */
    private Map<String, String> commentsLikeMap;
    public VideoReviewRecyclerViewAdapter(Context context, List<VideoReviewBean.ResultBean> list, String token){
        this.mContext=context;
        this.mList=list;
        mToken=token;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        LinearLayout zan;
        OnItemClickListener mListener;
        CircularImageView userHead;
        TextView userName;
        TextView time;
        ImageView YNZan;
        TextView zanNumber;
        TextView content;
        TextView lookAll;
        LinearLayout childComments;
        PartColorTextView childCommentsOne;
        PartColorTextView childCommentsTwo;
        public MyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.mListener=listener;
            itemView.setOnClickListener(this);
            this.userHead=(CircularImageView) itemView.findViewById(R.id.userHead_Irvr);
            this.userName=(TextView) itemView.findViewById(R.id.userName_Irvr);
            this.time=(TextView) itemView.findViewById(R.id.time_Irvr);
            this.zan=(LinearLayout) itemView.findViewById(R.id.zan_Irvr);
            this.YNZan=(ImageView) itemView.findViewById(R.id.YNZan_Irvr);
            this.zanNumber=(TextView) itemView.findViewById(R.id.zanNumber_Irvr);
            this.content=(TextView) itemView.findViewById(R.id.content_Irvr);
            this.lookAll=(TextView) itemView.findViewById(R.id.lookAll_Irvr);
            this.childComments=(LinearLayout) itemView.findViewById(R.id.childComments_Irvr);
            this.childCommentsOne=(PartColorTextView) itemView.findViewById(R.id.childCommentsOne_Irvr);
            this.childCommentsTwo=(PartColorTextView) itemView.findViewById(R.id.childCommentsTwo_Irvr);

        }

        @Override
        public void onClick(View v) {
            // getPosition is read when the click happens, so the listener gets the row's current
            // position rather than the bound one.
            mListener.onItemClick(getPosition());
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_recycler_video_review,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(view,mClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("zoushihui","name:"+mList.get(position).getUsers_name()+" content:"+mList.get(position).getContent());
        Constant.LoadingPictures(mContext,mList.get(position).getUsers_head(),holder.userHead);
        holder.userName.setText(mList.get(position).getUsers_name());
        /**
         * 判断 点赞
         * */
        if(mList.get(position).getIs_zan().equals("Y")){
            /**
             * 设为不可点击
             * */
            holder.zan.setClickable(false);
            // A liked comment is marked by the exact string "Y"; any other value shows the plain
            // icon.
            holder.YNZan.setImageResource(R.mipmap.upvote_highlight);
        }else {
            // Both branches set the icon because a recycled holder may have shown a liked comment
            // before.
            holder.YNZan.setImageResource(R.mipmap.upvote);
        }
        holder.zanNumber.setText(""+mList.get(position).getZan());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // create_time is read as epoch milliseconds through its decimal text and printed as
        // yyyy-MM-dd in the device's time zone; e.g. 86400000 prints as 1970-01-02 in a UTC zone.
        String sd = sdf.format(new Date(Long.parseLong(String.valueOf(mList.get(position).getCreate_time()))));
        holder.time.setText(""+sd);
        holder.content.setText(mList.get(position).getContent());
        /**
         * 判断是否 有子评论
         * */
        if (mList.get(position).getChildren().size()!=0){
            holder.childComments.setVisibility(View.VISIBLE);
            // With exactly one child, only the first child line shows and the view-all link is
            // hidden.
            if(mList.get(position).getChildren().size()==1){
                holder.childCommentsOne.setVisibility(View.VISIBLE);
                holder.childCommentsTwo.setVisibility(View.GONE);
                holder.lookAll.setVisibility(View.GONE);
                // e.g. child name "u1" and content "hi" give "u1 : hi", which setPartText splits
                // at the same " : ".
                String allll=mList.get(position).getChildren().get(0).getUsers_name()+" : "+mList.get(position).getChildren().get(0).getContent();
                /**
                 * 设置部分文字颜色
                 * */
                holder.childCommentsOne.setPartText(allll, " : " ,Color.BLACK,  mContext.getResources().getColor(R.color.red));
            }else {
                // With two or more children, the first two are shown.
                holder.childCommentsOne.setVisibility(View.VISIBLE);
                holder.childCommentsTwo.setVisibility(View.VISIBLE);
                String one=mList.get(position).getChildren().get(0).getUsers_name()+" : "+mList.get(position).getChildren().get(0).getContent();
                /**
                 * 设置部分文字颜色
                 * */
                holder.childCommentsOne.setPartText(one, " : " ,Color.BLACK,  mContext.getResources().getColor(R.color.red));
                String two=mList.get(position).getChildren().get(1).getUsers_name()+" : "+mList.get(position).getChildren().get(1).getContent();
                /**
                 * 设置部分文字颜色
                 * */
                holder.childCommentsTwo.setPartText(two, " : " ,Color.BLACK,  mContext.getResources().getColor(R.color.red));
                /**
                 * 超过两条子评论时显示 查看全部
                 * */
                if(mList.get(position).getChildren().size()>2){
                    holder.lookAll.setVisibility(View.VISIBLE);
                    // The count is the total number of children, including the two already on
                    // screen; e.g. five children show two lines and "查看全部5条消息".
                    holder.lookAll.setText("查看全部"+mList.get(position).getChildren().size()+"条消息");
                }else {
                    holder.lookAll.setVisibility(View.GONE);
                }
            }
        }else {
            // With zero children the whole child block is hidden.
            holder.childComments.setVisibility(View.GONE);
        }

        /**
         *
         * 点赞
         * */
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token counts as logged out and sends the tap to the login
                // screen.
                if(!TextUtils.isEmpty(mToken)){
                    PostSevenPresenter presenter=new PostSevenPresenter();
                    commentsLikeMap=new HashMap<>();
                    // The comment id is sent as text under the key "id".
                    commentsLikeMap.put("id",""+mList.get(position).getComment_id());
                    // Posts the like with the token; the result arrives through the DataView
                    // attached just below.
                    presenter.postLogin(commentsLikeMap,CommentsLikeBean.class,"https://game.example/api/v301/comment/zan_videos_comment",mToken);
                    presenter.attachView(new DataView<CommentsLikeBean>() {
                        @Override
                        public void callBackData(CommentsLikeBean value) {
                            /**
                             * 修改点赞状态 点赞后数字加1
                             * */
                            mList.get(position).setIs_zan("Y");
                            mList.get(position).setZan(mList.get(position).getZan()+1);
                            // Disabling the like area stops this row from sending a second like.
                            holder.zan.setClickable(false);
                            holder.YNZan.setImageResource(R.mipmap.upvote_highlight);
                            holder.zanNumber.setText(""+mList.get(position).getZan());
                            // Runs only after a like succeeds. It records the behaviour for this
                            // comment with type "1", and since no view is attached, its NullBean
                            // result is not handled.
                            PostSevenPresenter postSevenPresenter=new PostSevenPresenter();
                            Map<String, String> map=new HashMap<>();
                            map.put("id",""+mList.get(position).getComment_id());
                            map.put("type","1");
                            postSevenPresenter.postLogin(map,NullBean.class,"https://game.example/api/v301/behavior/users_behavior_for_comment",mToken);

                        }

                        @Override
                        public void callBackDataError(Throwable throwable) {

                        }
                    });
                }else {
                    /**
                     * 跳转登陆界面
                     * */
                    Intent intent=new Intent(mContext,LogPhoneActiviry.class);
                    mContext.startActivity(intent);
                }
            }
        });
        // setOnClickListener makes the view clickable again: a liked comment stays unclickable
        holder.zan.setClickable(!mList.get(position).getIs_zan().equals("Y"));

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mList!=null?mList.size():0;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        // Only holders created after this call receive the listener, because onCreateViewHolder
        // hands it over at construction.
        this.mClickListener=listener;
    }
}
