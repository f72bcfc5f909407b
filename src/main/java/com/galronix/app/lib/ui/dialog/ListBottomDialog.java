/*
 * Bottom dialog whose whole content is a vertical RecyclerView; callers create it with getInstance
 * and supply the items through setAdapter.
 */
package com.galronix.app.lib.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.galronix.app.lib.ui.R;

public class ListBottomDialog extends BottomDialog {

    private RecyclerView recyclerView;
    private ListBottomDialog(@NonNull Context context, View contentView) {
        super(context, contentView);
        // The inflated root is cast directly, so the root view of dialog_list_bottom must be a
        // RecyclerView.
        this.recyclerView = (RecyclerView) contentView;
        //默认 线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
    }

    public static ListBottomDialog getInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list_bottom, null, false);
        // The view is inflated without a parent and handed to BottomDialog as its content.
        return new ListBottomDialog(context, view);
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

}
