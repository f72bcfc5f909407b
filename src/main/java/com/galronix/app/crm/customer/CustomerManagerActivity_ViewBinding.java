/*
 * Binds CustomerManagerActivity's annotated view fields by finding each id under a root view and
 * casting it, and routes clicks on tv_right to onViewClicked. unbind reverses this by clearing the
 * fields and the click listener, and it refuses a second call.
 */
package com.galronix.app.crm.customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;
import com.galronix.app.lib.ui.sortview.SideBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomerManagerActivity_ViewBinding implements Unbinder {
    private CustomerManagerActivity target;

    private View tvRightView;

    @UiThread
    public CustomerManagerActivity_ViewBinding(CustomerManagerActivity target) {
        // With no explicit root, the window's decor view is searched, so every id must be in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerManagerActivity_ViewBinding(final CustomerManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing, so binding
        // cannot succeed against a layout without tv_right.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        // Kept so that unbind can remove the click listener later.
        tvRightView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before the first one has
        // finished being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", SideBar.class);
        target.indector = Utils.findRequiredViewAsType(source, R.id.indector, "field 'indector'", TextView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerManagerActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run, so calling it again
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRight = null;
        target.recyclerview = null;
        target.sideBar = null;
        target.indector = null;
        target.smartRefreshLayout = null;

        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
