// Stand-in for hongyang's TagAdapter (not served by any registry here): supplies one tag view per item.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * There is no notifyDataChanged here, unlike the library; call TagFlowLayout.onChanged after the
 * list changes.
 */
public abstract class TagAdapter<T> {
    private final List<T> mDatas;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
