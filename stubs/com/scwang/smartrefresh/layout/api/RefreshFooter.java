// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no Maven registry serves.
package com.scwang.smartrefresh.layout.api;

/** A view shown below the content while it is pulled up or loading more; driven like a header. */
public interface RefreshFooter extends RefreshHeader {
}
