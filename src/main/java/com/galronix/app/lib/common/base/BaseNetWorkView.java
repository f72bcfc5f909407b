/*
 * Acts as a banner that is shown while the device is offline and hidden while it is online. It
 * listens on the default EventBus for NetStatus events only while attached to a window, and a tap
 * opens settings through AndroidUtil. The subscription is sticky, so the last posted NetStatus
 * arrives as soon as the view registers and sets its starting state.
 */
package com.galronix.app.lib.common.base;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galronix.app.lib.common.bean.NetStatus;
import com.galronix.app.lib.common.utils.AndroidUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 网络监听view
 */
public class BaseNetWorkView extends RelativeLayout {
    public BaseNetWorkView(Context context) {
        super(context);
    }

    public BaseNetWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseNetWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseNetWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for views inflated from XML, so views built with the
        // constructors in code get no click action.
        setOnClickListener(v -> {
            AndroidUtil.startToSettings(v.getContext());
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so a detached view receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes visibility; isConnect true hides the view and
     * false shows it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetStatusChanged(NetStatus netStatus){
        if (netStatus.isConnect)
            setVisibility(GONE);
        else
            setVisibility(VISIBLE);
    }
}
