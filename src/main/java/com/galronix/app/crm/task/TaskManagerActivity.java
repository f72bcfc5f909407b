/*
 * Screen with two tabs over a ViewPager, each page a TaskManagerFragment for one task status, "E"
 * or "F". initViews sets the toolbar and calls setPagers. setPagers creates the tabs from a string
 * array, builds both fragments with their status argument and attaches the adapter. When a screen
 * started from here returns RESULT_OK, both pages reload.
 */
package com.galronix.app.crm.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import app.sdk_retrofit.R;

import butterknife.BindView;

import com.galronix.app.crm.R2;
import com.galronix.app.crm.task.adapter.TaskManagerFragAdapter;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.config.ToolBarOptions;

import java.util.ArrayList;
import java.util.Arrays;

public class TaskManagerActivity extends BaseActivity {
    @BindView(R2.id.pager_tab)
    TabLayout pagerTab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Index of the tab marked selected while the tabs are created.
     */
    int currentItem = 0;
    ArrayList<Fragment> list = new ArrayList<>();
    TaskManagerFragment excuteTaskFragment;
    TaskManagerFragment finishedTaskFragment;

    @Override
    protected void initArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolBar(new ToolBarOptions(com.galronix.app.crm.R.string.task_manager_title));
        setPagers();
    }

    void setPagers() {
        String[] staffDetailTabs = getResources().getStringArray(com.galronix.app.crm.R.array.staffDetailTabs);
        for (int i = 0; i < staffDetailTabs.length; i++) {
            if (i == currentItem) {
                pagerTab.addTab(pagerTab.newTab().setText(staffDetailTabs[i]), true);
            } else {
                pagerTab.addTab(pagerTab.newTab().setText(staffDetailTabs[i]));
            }
        }
        excuteTaskFragment = new TaskManagerFragment();
        Bundle excuteBundle = new Bundle();
        excuteBundle.putString("stat", "E");
        excuteTaskFragment.setArguments(excuteBundle);
        finishedTaskFragment = new TaskManagerFragment();
        Bundle finishedBundle = new Bundle();
        finishedBundle.putString("stat", "F");
        finishedTaskFragment.setArguments(finishedBundle);
        // List order fixes page positions: "E" at 0 and "F" at 1. The instantiateItem calls below
        // rely on these positions.
        list.add(excuteTaskFragment);
        list.add(finishedTaskFragment);

        // The limit equals the tab count, so both pages stay alive and either fragment can be
        // refreshed while it is off screen.
        viewpager.setOffscreenPageLimit(staffDetailTabs.length);
        TaskManagerFragAdapter adapter = new TaskManagerFragAdapter(getSupportFragmentManager(), list, Arrays.asList(staffDetailTabs));
        viewpager.setAdapter(adapter);
        // After recreation the pager shows the pages restored with the saved state, not the new
        // ones, so the fields take the pages it shows.
        adapter.startUpdate(viewpager);
        excuteTaskFragment = (TaskManagerFragment) adapter.instantiateItem(viewpager, 0);
        finishedTaskFragment = (TaskManagerFragment) adapter.instantiateItem(viewpager, 1);
        // finishUpdate commits any fragment transaction that the instantiateItem calls opened.
        adapter.finishUpdate(viewpager);
        pagerTab.setupWithViewPager(viewpager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is ignored. Any OK result reloads both lists, because a change can move
        // a task between statuses.
        if (resultCode == Activity.RESULT_OK) {
            excuteTaskFragment.refresh();
            finishedTaskFragment.refresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentViewId() {
        return com.galronix.app.crm.R.layout.activity_task_manager;
    }
}
