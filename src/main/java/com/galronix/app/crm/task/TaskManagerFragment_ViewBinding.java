/*
 * Binds the fragment's RecyclerView and SmartRefreshLayout fields to views found by id in the
 * given root, and clears them on unbind. findRequiredViewAsType throws when a view is missing or
 * has the wrong type, naming the field in the message.
 */
package com.galronix.app.crm.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TaskManagerFragment_ViewBinding implements Unbinder {
  private TaskManagerFragment target;

  @UiThread
  public TaskManagerFragment_ViewBinding(TaskManagerFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskManagerFragment target = this.target;
    // Unbinding works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.refreshLayout = null;
  }
}
