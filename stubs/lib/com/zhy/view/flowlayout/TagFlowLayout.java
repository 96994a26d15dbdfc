// Stand-in for hongyang's TagFlowLayout (not served by any registry here): tag views from a TagAdapter, tap toggles selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mAdapter;
    private int mMaxSelect = -1;        // -1 不限
    private final Set<Integer> mSelected = new HashSet<>();
    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        mMaxSelect = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelected);
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        mSelected.clear();
        onChanged();
    }

    // 按适配器重建标签; 仍在范围内的已选位置保留
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        int count = mAdapter.getCount();
        mSelected.removeIf(p -> p >= count);
        for (int i = 0; i < count; i++) {
            View tag = mAdapter.getView(this, i, mAdapter.getItem(i));
            tag.setSelected(mSelected.contains(i));
            tag.setOnClickListener(this::onTagTap);
            addView(tag);
        }
    }

    private void onTagTap(View tag) {
        int position = indexOfChild(tag);
        boolean changed = true;
        // With a limit of one and a tag already chosen, a tap on another tag ends in the no-change
        // branch here. The library's TagFlowLayout instead moves the selection to the tapped tag.
        if (mSelected.remove(position)) {
            tag.setSelected(false);
        } else if (mMaxSelect < 0 || mSelected.size() < mMaxSelect) {
            mSelected.add(position);
            tag.setSelected(true);
        } else {
            changed = false;
        }
        if (changed && mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelected));
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tag, position, this);
        }
    }
}
