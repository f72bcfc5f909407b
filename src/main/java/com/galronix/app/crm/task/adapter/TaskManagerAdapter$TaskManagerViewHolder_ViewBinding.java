/*
 * Binds each TaskManagerViewHolder field to its view in the row layout, connects the end-task
 * button's clicks to the holder, and undoes all of it on unbind. The constructor looks up every
 * required view by id and stores it in the holder's field. It also attaches a debouncing click
 * listener to the end-task view that forwards clicks to the holder's onViewClicked. unbind clears
 * those fields, removes the listener, and may run only once per binding.
 */
package com.galronix.app.crm.task.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class TaskManagerAdapter$TaskManagerViewHolder_ViewBinding implements Unbinder {
  private TaskManagerAdapter.TaskManagerViewHolder target;

  /**
   * Kept so unbind can still reach the end-task view to remove its listener after the holder's
   * field has been nulled.
   */
  private View tvEndTaskView;

  @UiThread
  public TaskManagerAdapter$TaskManagerViewHolder_ViewBinding(TaskManagerAdapter.TaskManagerViewHolder target,
      View source) {
    this.target = target;

    target.tvRequirementName = Utils.findRequiredViewAsType(source, R.id.tvRequirementName, "field 'tvRequirementName'", TextView.class);
    target.tvCreateAt = Utils.findRequiredViewAsType(source, R.id.tvCreateAt, "field 'tvCreateAt'", TextView.class);
    target.tvCropName = Utils.findRequiredViewAsType(source, R.id.tvCropName, "field 'tvCropName'", TextView.class);
    target.tvFieldName = Utils.findRequiredViewAsType(source, R.id.tvFieldName, "field 'tvFieldName'", TextView.class);
    target.tvFieldArea = Utils.findRequiredViewAsType(source, R.id.tvFieldArea, "field 'tvFieldArea'", TextView.class);
    target.showimg = Utils.findRequiredViewAsType(source, R.id.showimg, "field 'showimg'", RecyclerView.class);
    // Looked up first as a plain View because it serves both a field and a click handler; castView
    // then checks its type for the field.
    View view = Utils.findRequiredView(source, R.id.tv_end_task, "field 'tvEndTask' and method 'onViewClicked'");
    target.tvEndTask = Utils.castView(view, R.id.tv_end_task, "field 'tvEndTask'", TextView.class);
    tvEndTaskView = view;
    // Collapses rapid repeated taps into one call to the holder's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShowImgTitle = Utils.findRequiredViewAsType(source, R.id.tvShowImgTitle, "field 'tvShowImgTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskManagerAdapter.TaskManagerViewHolder target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRequirementName = null;
    target.tvCreateAt = null;
    target.tvCropName = null;
    target.tvFieldName = null;
    target.tvFieldArea = null;
    target.showimg = null;
    target.tvEndTask = null;
    target.tvShowImgTitle = null;

    // Removing the listener stops the view from holding a reference to the holder through the
    // anonymous listener.
    tvEndTaskView.setOnClickListener(null);
    tvEndTaskView = null;
  }
}
