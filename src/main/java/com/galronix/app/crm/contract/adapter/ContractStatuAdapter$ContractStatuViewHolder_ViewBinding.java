/*
 * Looks up the nine TextViews of one contract list row inside the row view, stores them on the
 * ContractStatuViewHolder, and clears them again on unbind. The target is held so that unbind can
 * reach it. unbind may run once per binding: a second call finds the target already null and
 * throws IllegalStateException.
 */
package com.galronix.app.crm.contract.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class ContractStatuAdapter$ContractStatuViewHolder_ViewBinding implements Unbinder {
  private ContractStatuAdapter.ContractStatuViewHolder target;

  @UiThread
  public ContractStatuAdapter$ContractStatuViewHolder_ViewBinding(
      ContractStatuAdapter.ContractStatuViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not a
    // TextView. The quoted field name only appears in that error message.
    target.contrctCode = Utils.findRequiredViewAsType(source, R.id.contrct_code, "field 'contrctCode'", TextView.class);
    target.contrctArea = Utils.findRequiredViewAsType(source, R.id.contrct_area, "field 'contrctArea'", TextView.class);
    target.custormerName = Utils.findRequiredViewAsType(source, R.id.custormer_name, "field 'custormerName'", TextView.class);
    target.contractWay = Utils.findRequiredViewAsType(source, R.id.contract_way, "field 'contractWay'", TextView.class);
    target.tvStatu = Utils.findRequiredViewAsType(source, R.id.tv_statu, "field 'tvStatu'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSaleName = Utils.findRequiredViewAsType(source, R.id.tv_sale_name, "field 'tvSaleName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractStatuAdapter.ContractStatuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail fast instead of clearing the fields twice.
    this.target = null;

    target.contrctCode = null;
    target.contrctArea = null;
    target.custormerName = null;
    target.contractWay = null;
    target.tvStatu = null;
    target.tvDay = null;
    target.tvDate = null;
    target.tvSaleName = null;
    target.tvMoney = null;
  }
}
