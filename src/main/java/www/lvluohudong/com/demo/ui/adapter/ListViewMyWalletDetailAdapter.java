/*
 * Binds wallet detail entries to list rows, each showing the entry's title, its amount formatted
 * by Constant.MoneyConversion and its time string as received. Rows are reused through a
 * ViewHolder kept in the row's tag, so view lookups happen only when a row is first inflated.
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
import www.lvluohudong.com.demo.model.bean.MyWalletDetailBean;

/**
 * 钱包明细列表：标题、金额（1/1000 元）、时间
 */
public class ListViewMyWalletDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyWalletDetailBean.ResultBean> mList;

    public ListViewMyWalletDetailAdapter(Context context, List<MyWalletDetailBean.ResultBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are then never called with a
        // position.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and is valid only for positions below getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_my_wallet_detail, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title_Imwd);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money_Imwd);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time_Imwd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(mList.get(position).getTitle());
        // An entry of 1500 stands for 1.5 yuan before MoneyConversion formats it.
        viewHolder.money.setText(Constant.MoneyConversion(mList.get(position).getMany()));
        viewHolder.time.setText(mList.get(position).getCreate_time());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView money;
        TextView time;
    }
}
