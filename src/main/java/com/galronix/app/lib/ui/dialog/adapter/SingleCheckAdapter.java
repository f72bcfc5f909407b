/*
 * Keeps one selected index and draws every row from it. A tap stores the row's adapter position,
 * and notifyDataSetChanged rebinds all rows, so the old row unticks and the new one ticks.
 * getCheckedMenu reads the same index.
 */
package com.galronix.app.lib.ui.dialog.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.galronix.app.lib.ui.R;
import com.galronix.app.lib.ui.dialog.SingleCheckDialog;
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder;

import java.util.List;

/**
 * One check box per menu, exactly one ticked: the first until another is tapped, so a
 * non-empty list always has a checked menu.
 */
public class SingleCheckAdapter extends RecyclerView.Adapter<RecyclerHolder> {

    private final List<SingleCheckDialog.Menu> menus;
    /**
     * Row index of the ticked menu; it starts at 0, the first menu.
     */
    private int checked;

    public SingleCheckAdapter(List<SingleCheckDialog.Menu> menus) {
        this.menus = menus;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder holder = new RecyclerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lib_check, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // The box toggles itself on the tap, but the rebind sets each row from checked, so
            // only the tapped row ends up ticked.
            checked = holder.getAdapterPosition();
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        CheckBox checkBox = (CheckBox) holder.itemView;
        checkBox.setText(menus.get(position).getName());
        checkBox.setChecked(position == checked);
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    public SingleCheckDialog.Menu getCheckedMenu() {
        // An empty list gives null rather than an index error.
        return menus.isEmpty() ? null : menus.get(checked);
    }
}
