/*
 * Supplies a wheel with its item count and items straight from a list of strings.
 */
package com.galronix.app.crm.customer.adapter;

import com.galronix.app.wheelview.WheelAdapter;

import java.util.ArrayList;

/**
 * 滚轮的数据适配器: the wheel shows the strings in list order
 */
public class ListWheelAdapter implements WheelAdapter<String> {

    /**
     * The caller's list is kept by reference, so later changes to it show in the wheel.
     */
    private ArrayList<String> list;

    public ListWheelAdapter(ArrayList<String> list) {
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public String getItem(int index) {
        // An index outside 0 to size minus 1 throws.
        return list.get(index);
    }
}
