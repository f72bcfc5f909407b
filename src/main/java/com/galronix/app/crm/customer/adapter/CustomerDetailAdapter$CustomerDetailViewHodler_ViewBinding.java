/*
 * Binds the six views of the customer header row to the detail view holder's fields and later
 * releases them. Each view is looked up by id within the row and cast to its declared type, with a
 * Butter Knife error naming the field if an id is missing. unbind() may run only once, because it
 * nulls its own target before clearing the fields.
 */
package com.galronix.app.crm.customer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;
import com.galronix.app.lib.ui.widget.HeadImageView;

public class CustomerDetailAdapter$CustomerDetailViewHodler_ViewBinding implements Unbinder {
    private CustomerDetailAdapter.CustomerDetailViewHodler target;

    @UiThread
    public CustomerDetailAdapter$CustomerDetailViewHodler_ViewBinding(CustomerDetailAdapter.CustomerDetailViewHodler target, View source) {
        this.target = target;

        // The head image is typed as HeadImageView; the other five are TextViews.
        target.customerHead = Utils.findRequiredViewAsType(source, R.id.customerHead, "field 'customerHead'", HeadImageView.class);
        target.customerName = Utils.findRequiredViewAsType(source, R.id.customerName, "field 'customerName'", TextView.class);
        target.customerType = Utils.findRequiredViewAsType(source, R.id.customerType, "field 'customerType'", TextView.class);
        target.customerValue = Utils.findRequiredViewAsType(source, R.id.customerValue, "field 'customerValue'", TextView.class);
        target.contractName = Utils.findRequiredViewAsType(source, R.id.contractName, "field 'contractName'", TextView.class);
        target.contractWay = Utils.findRequiredViewAsType(source, R.id.contractWay, "field 'contractWay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerDetailAdapter.CustomerDetailViewHodler target = this.target;
        // This guard fails fast on a double unbind instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the holder outlive its views without keeping them reachable.
        target.customerHead = null;
        target.customerName = null;
        target.customerType = null;
        target.customerValue = null;
        target.contractName = null;
        target.contractWay = null;
    }
}
