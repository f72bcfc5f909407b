/*
 * Finds the fragment's three TextInputLayouts by id under the given root and assigns them to its
 * fields; unbind sets them back to null and may be called only once.
 */
package com.galronix.app.crm.input;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class UpdatePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the binding as cleared.
   */
  private UpdatePasswordFragment target;

  @UiThread
  public UpdatePasswordFragment_ViewBinding(UpdatePasswordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the layout or the view is not a
    // TextInputLayout.
    target.tilOldPwd = Utils.findRequiredViewAsType(source, R.id.til_old_pwd, "field 'tilOldPwd'", TextInputLayout.class);
    target.tilNewPwd = Utils.findRequiredViewAsType(source, R.id.til_new_pwd, "field 'tilNewPwd'", TextInputLayout.class);
    target.tilSurePwd = Utils.findRequiredViewAsType(source, R.id.til_sure_pwd, "field 'tilSurePwd'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordFragment target = this.target;
    // A second unbind throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilOldPwd = null;
    target.tilNewPwd = null;
    target.tilSurePwd = null;
  }
}
