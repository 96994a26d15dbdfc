// Stand-in for SmartRefreshLayout 1.x (not served by any registry here): pull down at the top to refresh, pull up at the end to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    private final float mThreshold;     // 内容被拖过这段距离才触发
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mRefreshing, mLoading;
    private int mReboundDuration = 250;
    private float mDownY;
    private int mDragMode;              // 1 下拉刷新, -1 上拉加载, 0 未拖动

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 50 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Only clears the busy flag. The content has already sprung back on release, whereas the
        // SmartRefreshLayout library keeps its header open through the refresh and closes it with
        // an animation on this call.
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // 惯性越界回弹不做, 拖动后总会回弹
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    // 内容已到顶(下拉)或到底(上拉)且移动超过 slop 时开始拖动
    private boolean checkDrag(float y) {
        View c = content();
        if (mDragMode == 0 && c != null) {
            float dy = y - mDownY;
            if (dy > mTouchSlop && mRefreshListener != null && !mRefreshing && !c.canScrollVertically(-1)) {
                mDragMode = 1;
            } else if (dy < -mTouchSlop && mLoadmoreListener != null && !mLoading && !c.canScrollVertically(1)) {
                mDragMode = -1;
            }
        }
        return mDragMode != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View c = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev.getY())) {
                    float offset = (ev.getY() - mDownY) / 2;
                    // The content itself moves, by half the finger's travel. No header or footer
                    // view exists here, whereas the library shows its refresh header or load-more
                    // footer in the gap.
                    c.setTranslationY(mDragMode > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode != 0) {
                    boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(c.getTranslationY()) >= mThreshold;
                    c.animate().translationY(0).setDuration(mReboundDuration).start();
                    int mode = mDragMode;
                    mDragMode = 0;
                    if (trigger && mode > 0) {
                        mRefreshing = true;
                        mRefreshListener.onRefresh(this);
                    } else if (trigger) {
                        mLoading = true;
                        mLoadmoreListener.onLoadmore(this);
                    }
                }
                break;
        }
        return true;
    }
}
