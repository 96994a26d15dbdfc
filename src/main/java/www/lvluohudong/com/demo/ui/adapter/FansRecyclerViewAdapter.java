/*
 * Binds a list of fans to rows that show a head picture, a name and a follow icon, and lets a
 * signed-in user toggle following from that icon. onBindViewHolder fills each row from mList and
 * gives the icon a listener that posts a follow request with the row's user id and mToken through
 * PostSevenPresenter. A 200 reply flips the row's is_follow flag, redraws the icon and posts a
 * second behavior request. Taps on the whole row go through MyViewHolder to the
 * OnItemClickListener, which each holder captures when it is created, so setOnItemClickListener
 * must be called before the list builds its holders.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.FansBean;
import www.lvluohudong.com.demo.model.bean.FollowBean;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.LogPhoneActiviry;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.CircularImageView;

public class FansRecyclerViewAdapter extends RecyclerView.Adapter<FansRecyclerViewAdapter.MyViewHolder> {

    /**
     * Rows are shared by reference with the caller, and the follow callback writes each toggled
     * is_follow flag back into these entries.
     */
    private List<FansBean.ResultBean> mList;
    private Context mContext;
    /**
     * Empty or null means there is no signed-in user; it is checked on each tap to choose between
     * the follow request and the login screen.
     */
    private String mToken;
    private OnItemClickListener mClickListener;
    /**
     * Request body of the latest follow tap, rebuilt on every tap with a single id entry.
     */
    private Map<String, String> followMap;

    public FansRecyclerViewAdapter(Context context, List<FansBean.ResultBean> list, String token) {
        mContext = context;
        mList = list;
        mToken = token;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_fans, parent, false);
        // The holder keeps whatever listener is set at this moment, so a later
        // setOnItemClickListener does not reach holders that already exist.
        MyViewHolder holder = new MyViewHolder(view, mClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Constant.LoadingPictures(mContext, mList.get(position).getUsers_head(), holder.userHead);
        holder.userName.setText(mList.get(position).getUsers_name());
        // getIs_follow must not be null here. "Y" shows the following icon.
        if (mList.get(position).getIs_follow().equals("Y")) {
            holder.follow.setImageResource(R.mipmap.following);
        } else {
            holder.follow.setImageResource(R.mipmap.follow);
        }


        // position is the index at bind time, and both the click handler and the reply callback
        // use it to read and update the same mList entry.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mToken)) {
                    followMap = new HashMap<String, String>();
                    followMap.put("id", mList.get(position).getUsers_id() + "");
                    PostSevenPresenter presenter = new PostSevenPresenter();
                    presenter.postLogin(followMap, FollowBean.class, "https://api.example/api/v301/user/follow", mToken);
                    // The reply is handled here: callBackData updates the model and the icon, and
                    // callBackDataError does nothing.
                    presenter.attachView(new DataView<FollowBean>() {

                        private Map<String, String> behaviorMap;

                        @Override
                        public void callBackData(FollowBean value) {
                            // Code 200: the server toggled the follow, and this row's state with it.
                            // The icon shows the row's own state; a failure leaves both as they were.
                            if (value.getError_code() == 200) {
                                // Toggle: "Y" becomes "N" and anything else becomes "Y". A fan
                                // stored as "N" turns to "Y", and the icon below switches to the
                                // following image.
                                mList.get(position).setIs_follow(mList.get(position).getIs_follow().equals("Y") ? "N" : "Y");
                            }
                            if (mList.get(position).getIs_follow().equals("Y")) {
                                holder.follow.setImageResource(R.mipmap.following);
                            } else {
                                holder.follow.setImageResource(R.mipmap.follow);
                            }

                            // Only a successful toggle is reported to the behavior endpoint, with
                            // the same user id; no view is attached to this presenter, so its
                            // reply is not handled here.
                            if (value.getError_code() == 200) {

                                behaviorMap = new HashMap<String, String>();
                                behaviorMap.put("id", mList.get(position).getUsers_id() + "");
                                PostSevenPresenter presenter = new PostSevenPresenter();
                                presenter.postLogin(behaviorMap, FollowBean.class, "https://api.example/api/v301/behavior/users_behavior_for_follow", mToken);
                            }
                        }

                        // On a failed request neither the flag nor the icon is touched.
                        @Override
                        public void callBackDataError(Throwable throwable) {

                        }
                    });
                } else {
                    // Without a token, a tap goes to login and the follow state is not changed.
                    Intent intent = new Intent(mContext, LogPhoneActiviry.class);
                    mContext.startActivity(intent);
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Holds the row's views. A tap anywhere on the row except the follow icon, which has its own
     * listener, is forwarded as an item click.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout jumpFans;
        CircularImageView userHead;
        TextView userName;
        ImageView follow;
        OnItemClickListener mListener;

        public MyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);

            mListener = listener;
            itemView.setOnClickListener(this);

            jumpFans = (RelativeLayout) itemView.findViewById(R.id.jumpFans_If);
            userHead = (CircularImageView) itemView.findViewById(R.id.userHead_Lf);
            userName = (TextView) itemView.findViewById(R.id.userName_Lf);
            follow = (ImageView) itemView.findViewById(R.id.whetherFocus_Lf);

        }

        @Override
        public void onClick(View v) {
            // getPosition() gives the row's position at the moment of the tap, and that is what
            // the listener receives.
            mListener.onItemClick(getPosition());
        }
    }


}
