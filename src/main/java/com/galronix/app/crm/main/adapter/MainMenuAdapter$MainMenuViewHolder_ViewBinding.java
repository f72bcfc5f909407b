/*
 * Connects a menu cell's icon, hint and badge views to the holder's fields by id. ButterKnife
 * throws when a view is absent or has another type.
 */
package com.galronix.app.crm.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class MainMenuAdapter$MainMenuViewHolder_ViewBinding implements Unbinder {
  private MainMenuAdapter.MainMenuViewHolder target;

  @UiThread
  public MainMenuAdapter$MainMenuViewHolder_ViewBinding(MainMenuAdapter.MainMenuViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvUnRed = Utils.findRequiredViewAsType(source, R.id.tv_unRed, "field 'tvUnRed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMenuAdapter.MainMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvHint = null;
    target.tvUnRed = null;
  }
}
