/*
 * LinearLayoutManager whose vertical scrolling can be switched off at runtime with
 * setScrollEnabled.
 */
package www.lvluohudong.com.demo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭竖直滚动的 LinearLayoutManager（嵌套在滚动视图中时使用）
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled, it reports no vertical scrolling whatever the orientation, so the
        // RecyclerView does not scroll vertically itself.
        return isScrollEnabled && super.canScrollVertically();
    }
}
