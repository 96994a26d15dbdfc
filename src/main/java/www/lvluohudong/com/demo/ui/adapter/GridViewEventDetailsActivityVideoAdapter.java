/*
 * Fills a grid with the videos of an event. Each cell shows a cover, the author's head picture,
 * the converted preview amount, the length, the author name and the title. It also holds a nested
 * grid of the referees attached to that video. getView reuses cells through a ViewHolder kept in
 * the tag and rebinds everything from mList, including a new adapter for the inner grid.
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
import www.lvluohudong.com.demo.model.bean.EventDetailsVdieoBean;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;
import www.lvluohudong.com.demo.view.MyGridView;

public class GridViewEventDetailsActivityVideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<EventDetailsVdieoBean.ResultBean.ActivityVideosListsBean> mList;

    public GridViewEventDetailsActivityVideoAdapter(Context context, List<EventDetailsVdieoBean.ResultBean.ActivityVideosListsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object is offered, so callers must index their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All items share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a cell is first inflated; recycled cells get them back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.griview_event_details_video, null);
            viewHolder.background = (ImageView) convertView.findViewById(R.id.backgroundActivity_Gedv);
            viewHolder.userHead = (CircularImageView) convertView.findViewById(R.id.userHead_Gedv);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money_Gev);
            viewHolder.time = (TextView) convertView.findViewById(R.id.length_Gev);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName_Gev);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title_Ged);
            viewHolder.gridView = (MyGridView) convertView.findViewById(R.id.exceptionalGridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Constant.LoadingRoundedCornersPictures(mContext, mList.get(position).getCover(), viewHolder.background, GlideRoundedCornersTransform.CornerType.TOP);
        Constant.LoadingPictures(mContext, mList.get(position).getAuthor_user_head(), viewHolder.userHead);
        String time = timeParse(mList.get(position).getTime());
        String moneyEnd = Constant.MoneyConversion(mList.get(position).getPreview());
        viewHolder.money.setText(moneyEnd + "");
        viewHolder.time.setText(time + "");
        viewHolder.userName.setText(mList.get(position).getAuthor_user_name());
        viewHolder.title.setText(mList.get(position).getTitle());

        // The referees of this entry are handed as they are to the inner grid's adapter.
        List<EventDetailsVdieoBean.ResultBean.ActivityVideosListsBean.RefereeBean> referee = mList.get(position).getReferee();
        // A new adapter is built on each bind, because a recycled cell's inner grid still holds
        // the referees of the entry it showed before.
        GridViewJudgesExceptionalAdapter adapter = new GridViewJudgesExceptionalAdapter(mContext, referee);
        viewHolder.gridView.setAdapter(adapter);
        // Keeps the inner grid from taking focus away from the outer cell, so the outer cell still
        // receives taps.
        viewHolder.gridView.setFocusable(false);
        return convertView;
    }

    static class ViewHolder {
        ImageView background;
        CircularImageView userHead;
        TextView money;
        TextView time;
        TextView userName;
        TextView title;
        MyGridView gridView;
    }

    /**
     * Formats a length in seconds as minutes and seconds, ignoring whole hours. For example, 59
     * gives "0'59''" and 600 gives "10'0''".
     */
    public static String timeParse(long duration) {
        long minute = duration % 3600 / 60;
        long second = duration % 60;
        return minute + "'" + second + "''";
    }
}
