// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no Maven registry serves.
package com.scwang.smartrefresh.layout.constant;

/** Translate: the header keeps its height and slides in; Scale: it is as tall as the pulled distance. */
public enum SpinnerStyle {
    Translate, Scale
}
