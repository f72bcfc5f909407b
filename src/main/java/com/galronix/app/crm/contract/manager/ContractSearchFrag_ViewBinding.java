/*
 * Connects ContractSearchFrag's two view fields to views in its inflated layout and clears them
 * again on unbind; the constructor must run with the fragment's root view before those fields are
 * used.
 */
package com.galronix.app.crm.contract.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContractSearchFrag_ViewBinding implements Unbinder {
  private ContractSearchFrag target;

  @UiThread
  public ContractSearchFrag_ViewBinding(ContractSearchFrag target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractSearchFrag target = this.target;
    // A second unbind fails fast, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
