/*
 * Fills the four view fields of a CustomerViewHolder from the item view passed in, failing if any
 * id is missing from the layout, and clears them again on unbind. tvLetter, tvName and tvRole are
 * cast to TextView, while divide stays a plain View.
 */
package com.galronix.app.crm.customer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galronix.app.crm.R;

public class CustomerAdapter$CustomerViewHolder_ViewBinding implements Unbinder {
    private CustomerAdapter.CustomerViewHolder target;

    @UiThread
    public CustomerAdapter$CustomerViewHolder_ViewBinding(CustomerAdapter.CustomerViewHolder target, View source) {
        this.target = target;

        target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
        target.divide = Utils.findRequiredView(source, R.id.divide, "field 'divide'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerAdapter.CustomerViewHolder target = this.target;
        // A null target marks the binding as already cleared, so a second unbind throws instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLetter = null;
        target.tvName = null;
        target.tvRole = null;
        target.divide = null;
    }
}
