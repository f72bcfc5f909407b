/*
 * Butter Knife binding for LoginActivity: the constructors look up the four @BindView views by id
 * and assign them to the activity's fields, and unbind sets them back to null. The one-argument
 * constructor searches the window's decor view. unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.galronix.app.crm.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails rather than returning null when the id is absent or the view
    // has another type.
    target.tilAccount = Utils.findRequiredViewAsType(source, R.id.til_account, "field 'tilAccount'", TextInputLayout.class);
    target.tilPwd = Utils.findRequiredViewAsType(source, R.id.til_pwd, "field 'tilPwd'", TextInputLayout.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    target.tvEnvironment = Utils.findRequiredViewAsType(source, R.id.tvEnvironment, "field 'tvEnvironment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tilAccount = null;
    target.tilPwd = null;
    target.btnLogin = null;
    target.tvEnvironment = null;
  }
}
