/*
 * Looks up thirteen views by id under a root view and stores each in a field of an
 * InputMsgRouterActivity, then sets them all back to null when unbound. The one-argument
 * constructor just picks the window's decor view as the root and hands off to the two-argument
 * one, which does the lookups. Each lookup goes through Butterknife's findRequiredViewAsType,
 * which fails when the id is absent or the view has another type; the quoted field name identifies
 * the failing field. unbind works once, and a second call throws.
 */
package com.galronix.app.crm.input;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class InputMsgRouterActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards is what marks the binding as cleared.
   */
  private InputMsgRouterActivity target;

  @UiThread
  public InputMsgRouterActivity_ViewBinding(InputMsgRouterActivity target) {
    // The decor view is the top of the whole window, so every id in the activity's content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputMsgRouterActivity_ViewBinding(InputMsgRouterActivity target, View source) {
    this.target = target;

    // Field types must match the layout: for example btnGetCode is bound as a TextView here, while
    // btnSure and btnSureUpdate are Buttons.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
    target.normalInputPanel = Utils.findRequiredViewAsType(source, R.id.normal_input_panel, "field 'normalInputPanel'", LinearLayout.class);
    target.normalInputPanel2 = Utils.findRequiredViewAsType(source, R.id.normal_input_panel_2, "field 'normalInputPanel2'", LinearLayout.class);
    target.tilInput = Utils.findRequiredViewAsType(source, R.id.til_input, "field 'tilInput'", TextInputLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    target.tilInputPhone = Utils.findRequiredViewAsType(source, R.id.til_input_phone, "field 'tilInputPhone'", TextInputLayout.class);
    target.tilInputCode = Utils.findRequiredViewAsType(source, R.id.til_input_code, "field 'tilInputCode'", TextInputLayout.class);
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetCode'", TextView.class);
    target.btnSureUpdate = Utils.findRequiredViewAsType(source, R.id.btn_sure_update, "field 'btnSureUpdate'", Button.class);
    target.normalInputPanel3 = Utils.findRequiredViewAsType(source, R.id.normal_input_panel3, "field 'normalInputPanel3'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputMsgRouterActivity target = this.target;
    // The target was set to null by the first call, so a repeated unbind is reported rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding counts as spent even while the fields are
    // being reset.
    this.target = null;

    target.tvRight = null;
    target.fragmentContainer = null;
    target.normalInputPanel = null;
    target.normalInputPanel2 = null;
    target.tilInput = null;
    target.etInput = null;
    target.btnSure = null;
    target.tilInputPhone = null;
    target.tilInputCode = null;
    target.btnGetCode = null;
    target.btnSureUpdate = null;
    target.normalInputPanel3 = null;
    target.tvNumber = null;
  }
}
