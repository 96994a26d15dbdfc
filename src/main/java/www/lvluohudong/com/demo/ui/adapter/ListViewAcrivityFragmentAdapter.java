/*
 * Fills a ListView with activity entries, each row showing a cover, a name, start and end time
 * strings, and a participation label. getView inflates a row only when no recycled view is given,
 * keeps the looked-up views in a ViewHolder tag, and then sets every field on each call. The end
 * flag chooses between a gray finished label with the red arrow hidden and a black join label with
 * the arrow shown.
 */
package www.lvluohudong.com.demo.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.lvluohudong.com.demo.R;
import www.lvluohudong.com.demo.application.Constant;
import www.lvluohudong.com.demo.model.bean.ActivityBean;
import www.lvluohudong.com.demo.view.TopRoundedCornersImageView;

public class ListViewAcrivityFragmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<ActivityBean.ResultBean> mList;

    public ListViewAcrivityFragmentAdapter(Context context, List<ActivityBean.ResultBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycled rows skip inflation and reuse the holder stored in their tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listview_activity, null);
            viewHolder.background = (TopRoundedCornersImageView) view.findViewById(R.id.backgroundActivityLa);
            viewHolder.title = (TextView) view.findViewById(R.id.titleActivity);
            viewHolder.startDate = (TextView) view.findViewById(R.id.startDateActivity);
            viewHolder.endDate = (TextView) view.findViewById(R.id.endDateActivity);
            viewHolder.immediatelyParticipate = (TextView) view.findViewById(R.id.immediatelyParticipateActivity);
            viewHolder.arrowRed = (TextView) view.findViewById(R.id.arrowRedActivity);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Constant.LoadingPictures(mContext,mList.get(position).getCover(), viewHolder.background);
        viewHolder.title.setText(mList.get(position).getName());
        // Start and end times are shown as the strings the bean holds, without parsing.
        viewHolder.startDate.setText(mList.get(position).getStart_time());
        viewHolder.endDate.setText(mList.get(position).getEnd_time());

        // Both branches set the text, colour and arrow visibility, because a recycled row may
        // still carry the other state; only "Y" counts as ended.
        if (mList.get(position).getIs_end().equals("Y")) {
            viewHolder.immediatelyParticipate.setText("已结束");
            viewHolder.immediatelyParticipate.setTextColor(Color.GRAY);
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            viewHolder.arrowRed.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.immediatelyParticipate.setText("立即参与");
            viewHolder.immediatelyParticipate.setTextColor(Color.BLACK);
            viewHolder.arrowRed.setVisibility(View.VISIBLE);
        }


        return view;
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches one row's views.
     */
    static class ViewHolder {
        TopRoundedCornersImageView background;
        TextView title;
        TextView startDate;
        TextView endDate;
        TextView immediatelyParticipate;
        TextView arrowRed;
    }
}
