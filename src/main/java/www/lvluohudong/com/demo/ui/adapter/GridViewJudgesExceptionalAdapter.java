/*
 * Binds a list of referee rewards to a grid: each cell shows the referee's head image, loaded by
 * Constant.LoadingPictures, and the reward amount, formatted by Constant.MoneyConversion. Cells
 * reuse their inflated view through a ViewHolder kept in the view's tag. The list type is a
 * wildcard of RefereeBean so a subclass adapter can pass a list of another bean's referee subtype.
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
import www.lvluohudong.com.demo.model.bean.EventDetailsVdieoBean;
import www.lvluohudong.com.demo.view.CircularImageView;

/**
 * 活动详情视频格子里的评委打赏：评委头像和打赏金额（1/1000 元）
 */
public class GridViewJudgesExceptionalAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The bounded wildcard lets JurySelectionBean referee lists be passed, which compiles only
     * because that bean's RefereeBean extends this one.
     */
    private List<? extends EventDetailsVdieoBean.ResultBean.ActivityVideosListsBean.RefereeBean> mList;

    public GridViewJudgesExceptionalAdapter(Context context, List<? extends EventDetailsVdieoBean.ResultBean.ActivityVideosListsBean.RefereeBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid shows empty instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate and look up views only for a new cell; a recycled cell brings its holder in the
        // tag, so findViewById runs once per cell.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_judges_exceptional, null);
            viewHolder.head = (CircularImageView) convertView.findViewById(R.id.head_Ije);
            viewHolder.many = (TextView) convertView.findViewById(R.id.many_Ije);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Constant.LoadingPictures(mContext, mList.get(position).getReferee_head(), viewHolder.head);
        viewHolder.many.setText(Constant.MoneyConversion(mList.get(position).getReferee_many()));
        return convertView;
    }

    static class ViewHolder {
        CircularImageView head;
        TextView many;
    }
}
