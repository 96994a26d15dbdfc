/*
 * Fills a grid with praised videos, reusing the same cell layout as the event video grid. Each
 * cell shows a top-rounded cover, the author's head picture, the converted preview amount, the
 * length, the author name and the title. getView recycles cells through a ViewHolder kept in the
 * view's tag and rebinds every field from mList each time.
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
import www.lvluohudong.com.demo.model.bean.GetPraiseBean;
import www.lvluohudong.com.demo.view.CircularImageView;
import www.lvluohudong.com.demo.view.GlideRoundedCornersTransform;
import www.lvluohudong.com.demo.view.MyGridView;

public class GridViewGetPraiseAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetPraiseBean.ResultBean> mList;

    public GridViewGetPraiseAdapter(Context context, List<GetPraiseBean.ResultBean> list) {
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
        // No item object is offered, so callers must read their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh cell looks up its views once and keeps them in its tag; later binds reuse them.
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
        // Constant.MoneyConversion turns the preview value into the text shown in the money field.
        String moneyEnd = Constant.MoneyConversion(mList.get(position).getPreview());
        viewHolder.money.setText(moneyEnd + "");
        viewHolder.time.setText(time + "");
        viewHolder.userName.setText(mList.get(position).getAuthor_user_name());
        viewHolder.title.setText(mList.get(position).getTitle());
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
     * Minutes and seconds of a length in seconds, with hours discarded and no zero padding. For
     * example, 90 gives "1'30''", and 3600 gives "0'0''" because 3600 % 3600 is 0.
     */
    public static String timeParse(long duration) {
        long minute = duration % 3600 / 60;
        long second = duration % 60;
        return minute + "'" + second + "''";
    }
}
