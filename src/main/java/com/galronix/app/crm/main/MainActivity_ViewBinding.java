/*
 * Connects MainActivity's view fields and click handler to the inflated layout, and releases them
 * again. The constructor looks up each id in the source view, casts the view to the field's type,
 * and sends clicks on five views to onViewClicked through debouncing listeners. A missing required
 * view raises an IllegalStateException that names the field. unbind clears every field and
 * listener, and it can succeed only once per instance.
 */
package com.galronix.app.crm.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;
import com.galronix.app.lib.ui.widget.HeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewLeftMenu;

  private View viewBtnContract;

  private View viewBtnUpdatePwd;

  private View viewBtnLogoff;

  private View viewBtnVersionUpdate;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Fields are assigned in order, so a missing id stops binding and leaves the later fields
    // unset.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // left_menu is both a field and a click source, which is why the lookup description names
    // both.
    view = Utils.findRequiredView(source, R.id.left_menu, "field 'leftMenu' and method 'onViewClicked'");
    target.leftMenu = Utils.castView(view, R.id.left_menu, "field 'leftMenu'", LinearLayout.class);
    // Each clickable view is kept so unbind can detach its listener later.
    viewLeftMenu = view;
    // Rapid repeat clicks are debounced before being forwarded; onViewClicked chooses the action
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", FrameLayout.class);
    target.noticeTip = Utils.findRequiredView(source, R.id.noticeTip, "field 'noticeTip'");
    target.userAvator = Utils.findRequiredViewAsType(source, R.id.user_avator, "field 'userAvator'", HeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userLevel = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'userLevel'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'mVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_contract, "method 'onViewClicked'");
    viewBtnContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_pwd, "method 'onViewClicked'");
    viewBtnUpdatePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logoff, "method 'onViewClicked'");
    viewBtnLogoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_version_update, "method 'onViewClicked'");
    viewBtnVersionUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.recyclerview = null;
    target.refreshLayout = null;
    target.leftMenu = null;
    target.notice = null;
    target.noticeTip = null;
    target.userAvator = null;
    target.userName = null;
    target.userLevel = null;
    target.userPhone = null;
    target.mVersion = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    viewLeftMenu.setOnClickListener(null);
    viewLeftMenu = null;
    viewBtnContract.setOnClickListener(null);
    viewBtnContract = null;
    viewBtnUpdatePwd.setOnClickListener(null);
    viewBtnUpdatePwd = null;
    viewBtnLogoff.setOnClickListener(null);
    viewBtnLogoff = null;
    viewBtnVersionUpdate.setOnClickListener(null);
    viewBtnVersionUpdate = null;
  }
}
