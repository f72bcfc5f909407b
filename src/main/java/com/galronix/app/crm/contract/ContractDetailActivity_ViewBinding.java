/*
 * Binds ContractDetailActivity's annotated fields to views under a root view and routes the pass
 * and reject buttons to onViewClicked through debouncing listeners. The one-argument constructor
 * uses the window's decor view as that root. unbind clears the fields and detaches both listeners;
 * a second call throws.
 */
package com.galronix.app.crm.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;
import com.galronix.app.lib.ui.widget.CustomViewPager;

public class ContractDetailActivity_ViewBinding implements Unbinder {
  private ContractDetailActivity target;

  private View viewTvPass;
  private View viewTvNoPass;

  @UiThread
  public ContractDetailActivity_ViewBinding(ContractDetailActivity target) {
    // The decor view is the activity window's root, so every bound id is searched in the whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractDetailActivity_ViewBinding(final ContractDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.singlefragPosition = Utils.findRequiredViewAsType(source, R.id.singlefragPosition, "field 'singlefragPosition'", FrameLayout.class);
    target.pagerTab = Utils.findRequiredViewAsType(source, R.id.pagerTab, "field 'pagerTab'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomViewPager.class);
    target.multfragPosition = Utils.findRequiredViewAsType(source, R.id.multfragPosition, "field 'multfragPosition'", LinearLayout.class);
    target.llPassOrNo = Utils.findRequiredViewAsType(source, R.id.ll_pass_or_no, "field 'llPassOrNo'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pass, "method 'onViewClicked'");
    // Kept so unbind can detach the click listener later.
    viewTvPass = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_pass, "method 'onViewClicked'");
    viewTvNoPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singlefragPosition = null;
    target.pagerTab = null;
    target.pager = null;
    target.multfragPosition = null;
    target.llPassOrNo = null;
    target.tvRight = null;

    // Detaching the listeners drops their references to the activity held by the buttons.
    viewTvPass.setOnClickListener(null);
    viewTvPass = null;
    viewTvNoPass.setOnClickListener(null);
    viewTvNoPass = null;
  }
}
