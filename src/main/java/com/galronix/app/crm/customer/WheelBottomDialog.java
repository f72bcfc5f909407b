/*
 * A bottom dialog holding one non-cyclic WheelView whose items are the given strings, shown
 * through ListWheelAdapter. setCurrentItem and getCurrentItem pass straight to the wheel, so a
 * position is an index into the list given to the constructor.
 */
package com.galronix.app.crm.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.galronix.app.crm.R;
import com.galronix.app.crm.customer.adapter.ListWheelAdapter;
import com.galronix.app.lib.ui.dialog.BottomDialog;
import com.galronix.app.wheelview.WheelView;

import java.util.ArrayList;

public class WheelBottomDialog extends BottomDialog {

    private ArrayList<String> list;

    private WheelView wheelView;

    public WheelBottomDialog(@NonNull Context context, ArrayList<String> list) {
        // The layout is inflated with no parent and handed to BottomDialog; the wheel is then
        // looked up inside it.
        super(context, LayoutInflater.from(context).inflate(R.layout.dialog_wheel_bottom, null));
        this.list = list;
        wheelView = findViewById(R.id.wheelview);
        wheelView.setCyclic(false);
        wheelView.setAdapter(new ListWheelAdapter(list));
    }

    public void setCurrentItem(int pos) {
        wheelView.setCurrentItem(pos);
    }

    public int getCurrentItem() {
        return wheelView.getCurrentItem();
    }

}
