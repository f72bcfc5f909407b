/*
 * Tests the temporary-requirement screen end to end under CrmTestRunner. Each test logs in through
 * Screens and starts ShortcutActivity, then reaches its list tabs through tab and rows: index 0
 * lists executing requirements and index 1 finished ones. Taps, row waits, dialogs and toasts go
 * through the shared Rows helpers. Assertions check both what the screen shows and the records in
 * CrmTestRunner.server's store, which tests also seed directly with Rows.add before or after the
 * screen opens.
 */
package com.galronix.app.crm.shortcut;

import static com.galronix.app.crm.task.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.shortcut.ui.RequireListFragment;
import com.galronix.app.crm.shortcut.ui.ShortcutActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;

@RunWith(CrmTestRunner.class)
public class ShortcutTest {
    /**
     * Set by open; tab, rows and createDialog all read it, so open has to run first in every test.
     */
    ShortcutActivity screen;

    void open(String account, String password) {
        // Logs in before starting the activity and keeps the started instance for the helpers
        // below.
        Screens.login(account, password);
        screen = Screens.start(new Intent(Screens.app(), ShortcutActivity.class));
    }

    RequireListFragment tab(int i) {
        // The cast assumes each entry of the activity's page list is a RequireListFragment.
        return (RequireListFragment) screen.getList().get(i);
    }

    RecyclerView rows(int i) {
        // Reads through the fragment's view, so it only works once that view exists; getView
        // returns null before creation or after the view is destroyed.
        return tab(i).getView().findViewById(R.id.recycleView);
    }

    /** Opens the create dialog from the toolbar's right text. */
    Dialog createDialog() {
        // Scans the toolbar's direct children for a TextView whose text equals the add-demand
        // string and taps it, then returns the latest dialog; with no match the returned dialog is
        // whatever was shown last, possibly null.
        ViewGroup bar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof TextView && ((TextView) bar.getChildAt(i)).getText().toString().equals(screen.getString(R.string.add_demand)))
                click(bar.getChildAt(i));
        return dialog();
    }

    @Test
    public void listsTemporaryRequirementsInTwoTabs() {
        open("admin", "admin123");
        // row waits until the executing tab lists the seeded requirement; the same row must also
        // show its code, assignee and work date.
        View executing = row(rows(0), "临时打药");
        assertTrue(shows(executing, "LS2024001") && shows(executing, "张飞") && shows(executing, "2024-06-20"));
        assertTrue(executing.findViewById(R.id.finish_req).isShown());
        View finished = row(rows(1), "Quick spray");
        // The finish button shows only on executing rows, so the finished row must hide it.
        assertFalse(finished.findViewById(R.id.finish_req).isShown());
        // find does not wait, so this checks the current contents: a finished requirement must not
        // also appear in the executing tab.
        assertNull(find(rows(0), "Quick spray"));
        click(executing.findViewById(R.id.contactInfo));
        // The contact tap starts a dial intent, read from the application shadow's queue of
        // started activities.
        Intent dial = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:1"));
    }

    @Test
    public void emptyListShowsEmptyView() {
        open("west", "west123");
        // An empty result hides the RecyclerView; waitFor polls until the load has finished and
        // hidden it.
        assertTrue(Screens.waitFor(() -> !rows(0).isShown()));
        assertTrue(Screens.texts(tab(0).getView()).contains(screen.getString(R.string.load_empty_shortcut)));
    }

    @Test
    public void createsTemporaryRequirement() {
        open("admin", "admin123");
        // The nanoTime suffix keeps the name unique among records that pile up in the shared
        // store, so later lookups by name find only this one.
        String name = "Spray" + System.nanoTime();
        Dialog create = createDialog();
        ((EditText) create.findViewById(R.id.et_demand_name)).setText(name);
        click(create.findViewById(R.id.iv_add));
        // iv_add opens a crop picker; dialogWith waits past any loading tip until the top dialog
        // holds the crop list.
        Dialog crops = dialogWith(R.id.recyclerview);
        RecyclerView cropRows = crops.findViewById(R.id.recyclerview);
        Screens.waitFor(() -> cropRows.getChildCount() > 0);
        click(cropRows.getChildAt(0));
        // Confirming the first crop must fill the crop field of the create dialog.
        confirm();
        assertFalse(((EditText) create.findViewById(R.id.et_crop_name)).getText().toString().isEmpty());
        // iv_add1 asks another activity for a customer through an implicit action; the test
        // answers with receiveResult itself, carrying a name and a phone.
        click(create.findViewById(R.id.iv_add1));
        Intent pick = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals("com.galronix.app.crm.CUSTOMERMANAGER", pick.getAction());
        assertEquals("GETCUSTOMER", pick.getStringExtra("url"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("customerName", "West Farm").putExtra("contactTel", "13700000003"));
        // Year wheel index 1 with the day left as it is; the assertion below expects the year
        // after the current one, since the picker offers this year at 0 and next year at 1.
        pickDate(create, 1, -1);
        String date = ((TextView) create.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(date, date.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));
        click(create.findViewById(R.id.btn_confirm));
        row(rows(0), name);
        // Finds the saved record by its unique name; get throws if the save never reached the
        // store.
        JsonObject saved = CrmTestRunner.server.store().requirements.stream().filter(q -> q.get("requirements_name").getAsString().equals(name)).findFirst().get();
        assertEquals("temp", str(saved, "kind"));
        assertFalse(create.isShowing());
    }

    @Test
    public void createChecksNameDateAndPastDate() {
        open("admin", "admin123");
        Dialog create = createDialog();
        // Validation order: an empty name gives the name prompt, "Two words" gives the same
        // prompt, so a name with a space is refused like an empty one; "Spray" passes and the
        // missing work date is reported next.
        click(create.findViewById(R.id.btn_confirm));
        assertEquals(screen.getString(R.string.please_enter_requirements_name), toast());
        ((EditText) create.findViewById(R.id.et_demand_name)).setText("Two words");
        click(create.findViewById(R.id.btn_confirm));
        assertEquals(screen.getString(R.string.please_enter_requirements_name), toast());
        ((EditText) create.findViewById(R.id.et_demand_name)).setText("Spray");
        click(create.findViewById(R.id.btn_confirm));
        assertEquals(screen.getString(R.string.please_select_work_time), toast());
        // A past date is refused with a toast, and the latest dialog afterwards must be a
        // different one that is still showing.
        pickPastDate(create);
        assertTrue(toast(), toast().startsWith("Choose a date no earlier than"));
        assertTrue(dialog().isShowing() && dialog() != create);
    }

    @Test
    public void finishesTemporaryRequirement() {
        // Seeded with requirement_state 3 before login, so the first load lists it in the
        // executing tab.
        JsonObject q = add(CrmTestRunner.server.store().requirements, "requirement_id", "{requirements_name:'Finish" + System.nanoTime()
                + "',kind:'temp',contract_id:7,crop_type:'水稻',work_date:1718841600000,requirement_state:3,team_id:1,op_ids:[5],creator_id:1,field_ids:[],create_at:"
                + System.currentTimeMillis() + ",servs_id:1}");
        open("admin", "admin123");
        String name = str(q, "requirements_name");
        click(row(rows(0), name).findViewById(R.id.finish_req));
        // The finish button asks for confirmation; confirming moves the row to the finished tab
        // and the stored state from 3 to 4.
        assertTrue(shows(dialogWith(R.id.tv_message).getWindow().getDecorView(), screen.getString(R.string.complete_requirement_confirm)));
        confirm();
        row(rows(1), name);
        // Waited for separately, since the executing tab may drop the row after the finished tab
        // has shown it.
        assertTrue(Screens.waitFor(() -> find(rows(0), name) == null));
        assertEquals("4", str(q, "requirement_state"));
    }

    @Test
    public void rowWithoutWorkDateShowsNoDateAndTabsSurviveTheirViewBeingRebuilt() {
        open("admin", "admin123");
        // Waiting for a seeded row first lets the initial load finish, so the record added next
        // reaches the list through the explicit onRefresh.
        row(rows(0), "2024-06-20");
        JsonObject q = add(CrmTestRunner.server.store().requirements, "requirement_id", "{requirements_name:'Undated" + System.nanoTime()
                + "',kind:'temp',contract_id:7,crop_type:'水稻',work_date:0,requirement_state:3,team_id:1,op_ids:[5],creator_id:1,field_ids:[],create_at:"
                + System.currentTimeMillis() + ",servs_id:1}");
        tab(0).onRefresh();
        View undated = row(rows(0), str(q, "requirements_name"));
        // work_date 0 is the undated case: the row's time text must be empty.
        assertEquals("", ((TextView) undated.findViewById(R.id.time)).getText().toString());

        FragmentManager fm = screen.getSupportFragmentManager();
        // Detaching and attaching the first tab rebuilds its view; rows(0) then reads the new
        // view, which must list the seeded data again.
        fm.beginTransaction().detach(tab(0)).commitNow();
        fm.beginTransaction().attach(tab(0)).commitNow();
        row(rows(0), "临时打药");
    }
}
