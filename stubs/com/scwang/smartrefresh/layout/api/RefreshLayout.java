// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no Maven registry serves.
package com.scwang.smartrefresh.layout.api;

/** The layout as its listeners and the default header/footer creators see it. */
public interface RefreshLayout {
    void setPrimaryColorsId(int... colorIds);
    void setReboundDuration(int duration);
    void finishRefresh(int delayed);
    void finishLoadmore(int delayed);
    void setEnableLoadmoreWhenContentNotFull(boolean enable);
    void setEnableAutoLoadmore(boolean enable);
}
