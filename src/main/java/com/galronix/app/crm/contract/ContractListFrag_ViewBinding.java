/*
 * Connects the recyclerview and refreshLayout fields of ContractListFrag to the views with
 * matching ids inside the given root, and clears them again on unbind. Each lookup is required, so
 * a missing or wrongly typed view throws an error whose message names the field.
 */
package com.galronix.app.crm.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContractListFrag_ViewBinding implements Unbinder {
  private ContractListFrag target;

  @UiThread
  public ContractListFrag_ViewBinding(ContractListFrag target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractListFrag target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
