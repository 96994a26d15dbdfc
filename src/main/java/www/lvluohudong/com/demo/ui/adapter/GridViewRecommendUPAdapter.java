/*
 * Shows up to four recommended uploaders in a grid, each with a head picture, a name, a video
 * count and a follow icon. With a token, getView sets the icon from the entry's is_follow flag and
 * installs a listener that posts a follow request for the uploader's id through
 * PostSevenPresenter. A 200 reply flips the flag, redraws that cell's icon and posts a behavior
 * request. Without a token the icon's image is left as it is, and a tap only opens the phone login
 * screen.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.FollowBean;
import www.lvluohudong.com.demo.model.bean.RecommendedBean;
import www.lvluohudong.com.demo.presenter.PostSevenPresenter;
import www.lvluohudong.com.demo.ui.activity.LogPhoneActiviry;
import www.lvluohudong.com.demo.ui.iview.DataView;
import www.lvluohudong.com.demo.view.CircularImageView;

public class GridViewRecommendUPAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must not be null, since getCount reads its size directly; the follow callback writes toggled
     * flags back into these entries.
     */
    private List<RecommendedBean.ResultBean.RecommentListsBean.UpListsBean> mList;
    private final PostSevenPresenter postPresenter;
    private Map<String, String> mMap = new HashMap<String, String>();
    /**
     * Empty or null means not signed in. It is checked at bind time, so a cell keeps either the
     * follow action or the login action until it is bound again.
     */
    private String mToken;
    /**
     * Body of the latest follow tap, rebuilt on every tap with a single id entry.
     */
    private HashMap followMap;

    public GridViewRecommendUPAdapter(Context context, List<RecommendedBean.ResultBean.RecommentListsBean.UpListsBean> list, String token) {
        mContext = context;
        mList = list;
        mToken = token;
        postPresenter = new PostSevenPresenter();
    }

    /**
     * With six uploaders only positions 0 to 3 are shown; with two, both are.
     */
    @Override
    public int getCount() {
        // At most four cells; fewer when the server recommends fewer uploaders.
        return Math.min(4, mList.size());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.grivew_recommend_up, null);
            viewHolder.userHead = (CircularImageView) convertView.findViewById(R.id.userHead_Gru);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName_Gru);
            viewHolder.number = (TextView) convertView.findViewById(R.id.numberVideo_Gru);
            viewHolder.focus = (ImageView) convertView.findViewById(R.id.focus_Gru);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Constant.LoadingPictures(mContext, mList.get(position).getUp_head(), viewHolder.userHead);
        viewHolder.userName.setText(mList.get(position).getUp_name());
        viewHolder.number.setText(mList.get(position).getCount_videos() + "个视频");

        if (!TextUtils.isEmpty(mToken)) {
            // getIs_follow must not be null. "Y" shows the following icon.
            if (mList.get(position).getIs_follow().equals("Y")) {
                viewHolder.focus.setImageResource(R.mipmap.following);
            } else {
                viewHolder.focus.setImageResource(R.mipmap.follow);
            }

            // A final copy lets the reply callback reach this cell's icon after getView has
            // returned.
            final ViewHolder holder = viewHolder;
            // Setting the listener on every bind replaces the one a recycled view carried for its
            // previous entry.
            viewHolder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followMap = new HashMap();
                    followMap.put("id", mList.get(position).getUp_id() + "");
                    PostSevenPresenter presenter = new PostSevenPresenter();
                    presenter.postLogin(followMap, FollowBean.class, "https://api.example/api/v301/user/follow", mToken);
                    presenter.attachView(new DataView<FollowBean>() {

                        private Map<String, String> behaviorMap;

                        @Override
                        public void callBackData(FollowBean value) {
                            // Code 200: the server toggled the follow, and this cell's state with it.
                            // The icon shows the cell's own state; a failure leaves both as they were.
                            if (value.getError_code() == 200) {
                                // Toggle: "Y" becomes "N" and anything else becomes "Y". An
                                // uploader stored as "N" turns to "Y", and the icon switches to
                                // the following image.
                                mList.get(position).setIs_follow(mList.get(position).getIs_follow().equals("Y") ? "N" : "Y");
                            }
                            if (mList.get(position).getIs_follow().equals("Y")) {
                                holder.focus.setImageResource(R.mipmap.following);
                            } else {
                                holder.focus.setImageResource(R.mipmap.follow);
                            }

                            // Only a successful toggle is reported to the behavior endpoint, with
                            // the same uploader id; nothing is attached to read that reply.
                            if (value.getError_code() == 200) {
                                behaviorMap = new HashMap();
                                behaviorMap.put("id", mList.get(position).getUp_id() + "");
                                PostSevenPresenter presenter = new PostSevenPresenter();
                                presenter.postLogin(behaviorMap, FollowBean.class, "https://api.example/api/v301/behavior/users_behavior_for_follow", mToken);
                            }
                        }

                        // A failed request leaves both the flag and the icon unchanged.
                        @Override
                        public void callBackDataError(Throwable throwable) {

                        }
                    });
                }
            });

        } else {
            // Each bind without a token sets this login listener, replacing any follow listener a
            // recycled view still carried.
            viewHolder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LogPhoneActiviry.class);
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the looked-up views of one cell, stored in its tag for reuse.
     */
    static class ViewHolder {
        ImageView focus;
        TextView number;
        CircularImageView userHead;
        TextView userName;
    }
}
