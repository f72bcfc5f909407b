/*
 * Binds and releases the five views of an EditAbleViewHolder: the constructor looks each one up by
 * id in the inflated row and stores it in the holder's fields, and unbind sets those fields to
 * null so the holder no longer references the row's views.
 */
package com.galronix.app.crm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class EditAbleAdapter$EditAbleViewHolder_ViewBinding implements Unbinder {
  private EditAbleAdapter.EditAbleViewHolder target;

  @UiThread
  public EditAbleAdapter$EditAbleViewHolder_ViewBinding(EditAbleAdapter.EditAbleViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, and the typed variants
    // also check the view's class.
    target.tvGroup = Utils.findRequiredView(source, R.id.tv_group, "field 'tvGroup'");
    target.keyIndictor = Utils.findRequiredViewAsType(source, R.id.key_indictor, "field 'keyIndictor'", ImageView.class);
    target.key = Utils.findRequiredViewAsType(source, R.id.key, "field 'key'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.divide = Utils.findRequiredView(source, R.id.divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAbleAdapter.EditAbleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the exception above.
    this.target = null;

    target.tvGroup = null;
    target.keyIndictor = null;
    target.key = null;
    target.value = null;
    target.divide = null;
  }
}
