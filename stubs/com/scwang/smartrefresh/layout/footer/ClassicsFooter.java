// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no Maven registry serves.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** Pull-up footer: state text and a spinner while loading more. */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    /**
     * Only the pull-up text has a default here; the others stay null and show as empty text until
     * set, while SmartRefreshLayout gives each one a default.
     */
    public static String REFRESH_FOOTER_PULLUP = "Pull up to load more", REFRESH_FOOTER_RELEASE,
            REFRESH_FOOTER_REFRESHING, REFRESH_FOOTER_LOADING, REFRESH_FOOTER_FINISH, REFRESH_FOOTER_FAILED;

    public ClassicsFooter(Context context) {
        super(context);
        onStateChanged(RefreshState.None);
    }

    @Override
    public void onStateChanged(RefreshState state) {
        switch (state) {
            case ReleaseToLoad: show(REFRESH_FOOTER_RELEASE, false); break;
            case Loading: show(REFRESH_FOOTER_LOADING, true); break;
            case Refreshing: show(REFRESH_FOOTER_REFRESHING, true); break;
            case LoadFinish: show(REFRESH_FOOTER_FINISH, false); break;
            case LoadFailed: show(REFRESH_FOOTER_FAILED, false); break;
            case None: case PullUpToLoad: show(REFRESH_FOOTER_PULLUP, false); break;
        }
    }
}
