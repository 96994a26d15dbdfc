/*
 * Shows a list of child comments, one row each, with the commenter's avatar and a single "name :
 * content" line whose two halves are coloured differently. Rows are inflated in onCreateViewHolder
 * and filled in onBindViewHolder from the list given to the constructor. Tapping a row's home-page
 * area opens another user's home page when the comment carries a user id. When it carries none,
 * the tap opens the current user's own home page.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.application.PartColorTextView;
import www.lvluohudong.com.demo.model.bean.LocalChildCommentBean;
import www.lvluohudong.com.demo.ui.activity.MyHomePageActivity;
import www.lvluohudong.com.demo.ui.activity.OthersHomePageActivity;
import www.lvluohudong.com.demo.view.CircularImageView;

public class ReplyAllRecyclerAdapter extends RecyclerView.Adapter<ReplyAllRecyclerAdapter.MyViewHolder>{

    private Context mContext;
    /**
     * Stored by reference, not copied, and read again on every bind and every click, so edits to
     * the caller's list reach the rows only once the caller notifies the adapter.
     */
    private List<LocalChildCommentBean> mList;
    public ReplyAllRecyclerAdapter(Context context, List<LocalChildCommentBean> list){
        this.mContext=context;
        this.mList=list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircularImageView userHead;
        PartColorTextView details;
        RelativeLayout homePage;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.userHead=(CircularImageView) itemView.findViewById(R.id.userHead_Ircc);
            this.details=(PartColorTextView) itemView.findViewById(R.id.details_Ircc);
            this.homePage=(RelativeLayout) itemView.findViewById(R.id.homePage_Ircc);

        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_recycler_child_comments,parent,false);
        MyViewHolder viewHolder=new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Constant.LoadingPictures(mContext,mList.get(position).getUserHeader(),holder.userHead);
        // The " : " joined in here is the separator passed to setPartText below, so the two must
        // stay identical; e.g. user name "u1" and content "hi" give "u1 : hi".
        String allll=mList.get(position).getUserName()+" : "+mList.get(position).getContent();
        /**
         * 设置部分文字颜色
         * */
        holder.details.setPartText(allll, " : " ,Color.BLACK,  mContext.getResources().getColor(R.color.red));
        holder.homePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so both fall through to the
                // own-home-page branch, which sends no id extra.
                if(!TextUtils.isEmpty(mList.get(position).getUserId())){
                    Intent intent=new Intent(mContext, OthersHomePageActivity.class);
                    // The id travels under the key "id", so the receiving activity must read that
                    // same key.
                    intent.putExtra("id",mList.get(position).getUserId());
                    mContext.startActivity(intent);
                }else{
                    Intent intent=new Intent(mContext, MyHomePageActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mList!=null?mList.size():0;
    }
}
