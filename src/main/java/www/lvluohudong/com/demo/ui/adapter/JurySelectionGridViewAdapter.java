/*
 * Feeds a GridView of jury-selection entries, each cell showing a top-rounded cover, the author
 * avatar and name, a title, a formatted duration, an amount converted from getPreview, and a
 * nested grid of referees. getView inflates a cell only when no recycled view is given and keeps
 * its looked-up views in a ViewHolder tag, then refills every field on each call. On each bind a
 * new JudgesSelectonExceptionalGridViewAdapter is built over that entry's referee list and set on
 * the nested MyGridView.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.JurySelectionBean;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;
import www.lvluohudong.com.demo.view.MyGridView;

public class JurySelectionGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<JurySelectionBean.ResultBean> mList;

    public JurySelectionGridViewAdapter(Context context, List<JurySelectionBean.ResultBean> eventsDetailsVideos) {
        mContext = context;
        mList = eventsDetailsVideos;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //时长（秒）转换成字符串
    public static String timeParse(long duration) {
        // Hours are dropped and seconds are not zero-padded: 3725 % 3600 = 125, and 125 / 60 gives
        // 2 minutes; 3725 % 60 gives 5 seconds, so the result is 2'5''.
        long minute = duration % 3600 / 60;
        long second = duration % 60;
        return minute + "'" + second + "''";
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so only a fresh view is
        // inflated and searched.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.griview_event_details_video, null);
            holder.background = (ImageView) view.findViewById(R.id.backgroundActivity_Gedv);

            holder.userHead = (CircularImageView) view.findViewById(R.id.userHead_Gedv);
            holder.money = (TextView) view.findViewById(R.id.money_Gev);
            holder.time = (TextView) view.findViewById(R.id.length_Gev);
            holder.userName = (TextView) view.findViewById(R.id.userName_Gev);
            holder.title = (TextView) view.findViewById(R.id.title_Ged);
            holder.gridView = (MyGridView) view.findViewById(R.id.exceptionalGridView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the cover's top corners are rounded; the avatar loads through the plain loader.
        Constant.LoadingRoundedCornersPictures(mContext, mList.get(position).getCover(), holder.background, GlideRoundedCornersTransform.CornerType.TOP);
        Constant.LoadingPictures(mContext, mList.get(position).getAuthor_user_head(), holder.userHead);
        String timeText = timeParse(mList.get(position).getTime());
        // Formatting of the preview amount is left entirely to Constant.MoneyConversion.
        String moneyEnd = Constant.MoneyConversion(mList.get(position).getPreview());
        holder.money.setText(moneyEnd + "");

        holder.time.setText(timeText + "");
        holder.userName.setText(mList.get(position).getAuthor_user_name());
        holder.title.setText(mList.get(position).getTitle());

        // The referee list is read on every bind, recycled cells included, so the inner grid
        // always shows this entry's referees.
        List<JurySelectionBean.ResultBean.RefereeBean> refere = mList.get(position).getReferee();


        // A new inner adapter is built on every getView call rather than kept in the holder.
        JudgesSelectonExceptionalGridViewAdapter mJudgesSelectonExceptionalGridViewAdapter = new JudgesSelectonExceptionalGridViewAdapter(mContext, refere);
        holder.gridView.setAdapter(mJudgesSelectonExceptionalGridViewAdapter);
        //防止GridView抢焦点
        holder.gridView.setFocusable(false);

        return view;
    }

    /**
     * Holds the looked-up views of one cell, reached through the cell's tag.
     */
    public class ViewHolder {
        MyGridView gridView;
        ImageView background;
        CircularImageView userHead;
        TextView money;
        TextView time;
        TextView userName;
        TextView title;
    }
}
