// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no Maven registry serves.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.DateFormat;
import java.util.Date;

/** Pull-down header: state text, spinner while refreshing, and the time of the last refresh. */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    /**
     * These texts all stay null here, so the title shows empty until the app sets them;
     * SmartRefreshLayout gives each one a default.
     */
    public static String REFRESH_HEADER_PULLDOWN, REFRESH_HEADER_REFRESHING, REFRESH_HEADER_LOADING,
            REFRESH_HEADER_RELEASE, REFRESH_HEADER_FINISH, REFRESH_HEADER_FAILED;
    private DateFormat timeFormat;
    private Date lastTime = new Date();

    public ClassicsHeader(Context context) {
        super(context);
        onStateChanged(RefreshState.None);
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        time.setText(format.format(lastTime));
        time.setVisibility(VISIBLE);
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        switch (state) {
            case ReleaseToRefresh: show(REFRESH_HEADER_RELEASE, false); break;
            case Refreshing: show(REFRESH_HEADER_REFRESHING, true); break;
            case Loading: show(REFRESH_HEADER_LOADING, true); break;
            case RefreshFailed: show(REFRESH_HEADER_FAILED, false); break;
            case RefreshFinish:
                show(REFRESH_HEADER_FINISH, false);
                lastTime = new Date();
                if (timeFormat != null) time.setText(timeFormat.format(lastTime));
                break;
            case None: case PullDownToRefresh: show(REFRESH_HEADER_PULLDOWN, false); break;
        }
    }
}
