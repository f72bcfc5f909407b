/*
 * Connects the task manager screen's tab strip and pager to its fields by id; unbind clears them,
 * and a binder serves one bind and one unbind.
 */
package com.galronix.app.crm.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class TaskManagerActivity_ViewBinding implements Unbinder {
  private TaskManagerActivity target;

  @UiThread
  public TaskManagerActivity_ViewBinding(TaskManagerActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskManagerActivity_ViewBinding(TaskManagerActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, rather than leave the field
    // null.
    target.pagerTab = Utils.findRequiredViewAsType(source, R.id.pager_tab, "field 'pagerTab'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskManagerActivity target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerTab = null;
    target.viewpager = null;
  }
}
