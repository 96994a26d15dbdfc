// Stand-in for SmartRefreshLayout 1.x RefreshLayout (not served by any registry here): the calls the listeners make.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    RefreshLayout setReboundDuration(int duration);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);
}
