/*
 * Fills a grid with recommended videos. Each cell shows a cover, the author's head picture, a
 * converted amount, the length, the author name and the title. getView reuses cells through a
 * ViewHolder kept in the view's tag and fills them only for entries whose type is 1.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.RecommendedBean;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.TopRoundedCornersImageView;

public class GridViewRecommendVideoAdapter extends BaseAdapter {


    private Context mContext;
    private List<RecommendedBean.ResultBean.RecommentListsBean> mList;

    public GridViewRecommendVideoAdapter(Context context, List<RecommendedBean.ResultBean.RecommentListsBean> list) {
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
        // Views are found only once per inflated cell and then read back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.griview_recommend_video, null);
            viewHolder.background = (TopRoundedCornersImageView) convertView.findViewById(R.id.backgroundActivity_Grv);
            viewHolder.userHead = (CircularImageView) convertView.findViewById(R.id.userHead_Grv);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money_Grv);
            viewHolder.time = (TextView) convertView.findViewById(R.id.length_Grv);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName_Grv);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title_Grv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only type 1 entries are bound. For any other type the cell's views keep what they had:
        // layout defaults in a new cell, or the previous entry's content in a recycled one.
        if (mList.get(position).getType() == 1) {
            Constant.LoadingPictures(mContext, mList.get(position).getCover(), viewHolder.background);
            Constant.LoadingPictures(mContext, mList.get(position).getAuthor_user_head(), viewHolder.userHead);
            String time = timeParse(mList.get(position).getTime());
            // The amount is read from getMany, not from a preview field as in the other video
            // grids.
            String moneyEnd = Constant.MoneyConversion(mList.get(position).getMany());
            viewHolder.money.setText(moneyEnd + "");
            viewHolder.time.setText(time + "");
            viewHolder.userName.setText(mList.get(position).getAuthor_user_name());
            viewHolder.title.setText(mList.get(position).getTitle());
        }
        return convertView;
    }

    static class ViewHolder {
        TopRoundedCornersImageView background;
        CircularImageView userHead;
        TextView money;
        TextView time;
        TextView userName;
        TextView title;
    }

    /**
     * Formats a length in seconds as minutes and seconds, dropping hours. For example, 125 gives
     * 125 / 60 = 2 minutes and 125 % 60 = 5 seconds, so "2'5''".
     */
    public static String timeParse(long duration) {
        long minute = duration%3600/60 ;
        long second = duration%60 ;
        String time = minute + "'" + second + "''";

        return time ;
    }

}
