/*
 * Recycler adapter whose rows are check boxes, one per menu. The item layout's root must be a
 * CheckBox, since onBindViewHolder casts itemView to it. Tick state lives only in the menus, so
 * the caller reads the list when the user is done.
 */
package com.galronix.app.lib.ui.dialog.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.galronix.app.lib.ui.R;
import com.galronix.app.lib.ui.dialog.MultCheckDialog;
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder;

import java.util.List;

/**
 * One check box per menu; ticking writes the state into the menu itself.
 */
public class MultCheckAdapter extends RecyclerView.Adapter<RecyclerHolder> {

    private final List<MultCheckDialog.Menu> menus;

    public MultCheckAdapter(List<MultCheckDialog.Menu> menus) {
        this.menus = menus;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lib_check, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        MultCheckDialog.Menu menu = menus.get(position);
        CheckBox checkBox = (CheckBox) holder.itemView;
        // Removing the old listener first stops setChecked below from writing the new row's state
        // into the menu a recycled box was bound to before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(menu.getName());
        checkBox.setChecked(menu.isCheck());
        checkBox.setOnCheckedChangeListener((button, isChecked) -> menu.setCheck(isChecked));
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }
}
