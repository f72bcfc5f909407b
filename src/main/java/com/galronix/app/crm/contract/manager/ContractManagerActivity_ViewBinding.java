/*
 * Connects ContractManagerActivity's fields and click handler to its layout through ButterKnife's
 * Unbinder. The constructor looks up the tab bar, pager, search views, sort labels and three
 * arrows. It also gives six views a debouncing click listener that forwards the tapped view to
 * onViewClicked, whose id then selects the action. Each view with a listener is kept in a field of
 * its own so unbind can remove that listener later. unbind nulls the activity's fields and
 * listeners; a second call throws IllegalStateException.
 */
package com.galronix.app.crm.contract.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;
import com.galronix.app.lib.ui.widget.CustomViewPager;
import com.galronix.app.crm.contract.manager.SearchView;

public class ContractManagerActivity_ViewBinding implements Unbinder {
  private ContractManagerActivity target;

  private View ivToolSearchView;
  private View tvSearchView;
  private View tvCloseSearchView;
  private View llAreaView;
  private View llTimeView;
  private View llMoneyView;

  @UiThread
  public ContractManagerActivity_ViewBinding(ContractManagerActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractManagerActivity_ViewBinding(final ContractManagerActivity target, View source) {
    this.target = target;

    View view;
    // Fields are filled in this order, and a missing id stops binding at that point with an
    // exception.
    target.pagerTab = Utils.findRequiredViewAsType(source, R.id.pagerTab, "field 'pagerTab'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomViewPager.class);
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'searchContainer'", LinearLayout.class);
    // findRequiredView throws when the id is absent, and castView then throws if the view is not
    // an ImageView. The quoted text only names the field and method in those errors.
    view = Utils.findRequiredView(source, R.id.iv_toolSearch, "field 'ivToolSearch' and method 'onViewClicked'");
    target.ivToolSearch = Utils.castView(view, R.id.iv_toolSearch, "field 'ivToolSearch'", ImageView.class);
    ivToolSearchView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, then
    // forwards the view. The sort tabs are additionally guarded by tryClick in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_closeSearch, "field 'tvCloseSearch' and method 'onViewClicked'");
    target.tvCloseSearch = Utils.castView(view, R.id.tv_closeSearch, "field 'tvCloseSearch'", TextView.class);
    tvCloseSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", SearchView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tvArea, "field 'tvArea'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    // tvSearch and the three sort containers bind only a click, with no activity field. The view
    // is kept here solely so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tvSearch, "method 'onViewClicked'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_area, "method 'onViewClicked'");
    llAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_money, "method 'onViewClicked'");
    llMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Array order sets the ivArrows indices: area 0, time 1, money 2, matching sortTab in the
    // activity.
    target.ivArrows = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_area_arrow, "field 'ivArrows'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_time_arrow, "field 'ivArrows'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_money_arrow, "field 'ivArrows'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerTab = null;
    target.pager = null;
    target.searchContainer = null;
    target.ivToolSearch = null;
    target.tvCloseSearch = null;
    target.svSearch = null;
    target.tvArea = null;
    target.tvTime = null;
    target.tvMoney = null;
    target.ivArrows = null;

    // Removing each listener drops the reference to the activity that its anonymous listener
    // captured.
    ivToolSearchView.setOnClickListener(null);
    ivToolSearchView = null;
    tvCloseSearchView.setOnClickListener(null);
    tvCloseSearchView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    llAreaView.setOnClickListener(null);
    llAreaView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    llMoneyView.setOnClickListener(null);
    llMoneyView = null;
  }
}
