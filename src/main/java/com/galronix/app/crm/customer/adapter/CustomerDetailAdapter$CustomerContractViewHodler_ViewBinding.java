/*
 * Binds the views of one contract row to the contract view holder's fields and later clears them.
 * The constructor looks up each view by id inside the row's root view and stores it on the holder.
 * A missing id makes Butter Knife's Utils throw, naming the field in the message. unbind()
 * reverses this once.
 */
package com.galronix.app.crm.customer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class CustomerDetailAdapter$CustomerContractViewHodler_ViewBinding implements Unbinder {
    private CustomerDetailAdapter.CustomerContractViewHodler target;

    @UiThread
    public CustomerDetailAdapter$CustomerContractViewHodler_ViewBinding(CustomerDetailAdapter.CustomerContractViewHodler target, View source) {
        // The target is kept so that unbind() can null the same holder's fields later.
        this.target = target;

        // The divider is looked up as a plain View, since the holder only toggles its visibility.
        target.divide = Utils.findRequiredView(source, R.id.divide, "field 'divide'");
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.contrctCode = Utils.findRequiredViewAsType(source, R.id.contrct_code, "field 'contrctCode'", TextView.class);
        target.tvStatu = Utils.findRequiredViewAsType(source, R.id.tv_statu, "field 'tvStatu'", TextView.class);
        target.contrctArea = Utils.findRequiredViewAsType(source, R.id.contrct_area, "field 'contrctArea'", TextView.class);
        target.contrctPrice = Utils.findRequiredViewAsType(source, R.id.contrct_price, "field 'contrctPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerDetailAdapter.CustomerContractViewHodler target = this.target;
        // A second unbind() finds target already null and throws, so bindings are cleared exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the row's views.
        target.divide = null;
        target.tvDay = null;
        target.tvDate = null;
        target.contrctCode = null;
        target.tvStatu = null;
        target.contrctArea = null;
        target.contrctPrice = null;
    }
}
