/*
 * Shows a team's staff in a bottom dialog. show inflates the dialog layout, fills a vertical list
 * with a GroupAdapter over the given staff, titles it with the team name and wires the close
 * button. Context and team name are fixed at construction, so one helper can show several lists
 * for the same team.
 */
package com.galronix.app.crm.contractmanagement.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galronix.app.crm.contractmanagement.R;
import com.galronix.app.crm.contractmanagement.adapter.GroupAdapter;
import com.galronix.app.crm.contractmanagement.bean.StaffBean;
import com.galronix.app.lib.ui.dialog.BottomDialog;

import java.util.ArrayList;

public class GroupListHelper {

    private Context context;
    private String teamName;

    public GroupListHelper(Context context, String teamName) {
        this.context = context;
        this.teamName = teamName;
    }

    public void show(ArrayList<StaffBean> staffBeans) {
        // Inflated with a null parent because the BottomDialog, not an existing view group, takes
        // this view as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_group_list, null);
        BottomDialog dialog = new BottomDialog(context, view);
        GroupAdapter groupAdapter = new GroupAdapter(context, staffBeans);
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(groupAdapter);
        // The lambda captures this call's local dialog, so each close button dismisses only the
        // dialog created by the same show call.
        view.findViewById(R.id.tv_team_close).setOnClickListener(v -> dialog.dismiss());
        ((TextView) view.findViewById(R.id.tv_team_name)).setText(teamName);
        dialog.show();
    }
}
