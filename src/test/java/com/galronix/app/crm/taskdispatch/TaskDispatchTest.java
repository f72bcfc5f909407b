/*
 * Tests the dispatcher's requirement screen as admin: tab 0 lists requirements waiting for
 * dispatch, tab 1 executing ones, and TaskDisDetailActivity shows task pages for one flyer or one
 * requirement. open logs in, starts TaskDispatchActivity and waits until both tabs hold items.
 * Tests that add a record with requirement call refresh on the matching tab so it appears.
 * Dispatching moves a requirement from state 2 to 3 and from tab 0 to tab 1; closing moves state 3
 * to 4 and drops the row.
 */
package com.galronix.app.crm.taskdispatch;

import static com.galronix.app.crm.task.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.taskdispatch.ui.TaskDisDetailActivity;
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity;
import com.galronix.app.crm.taskdispatch.ui.fragment.RequirementFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(CrmTestRunner.class)
public class TaskDispatchTest {
    TaskDispatchActivity screen;

    @Before
    public void open() {
        Screens.login("admin", "admin123");
        screen = Screens.start(new Intent(Screens.app(), TaskDispatchActivity.class));
        // the tabs' first loads are in, so no earlier reply can land after a test's refresh
        Screens.waitFor(() -> rows(0).getAdapter().getItemCount() > 0 && rows(1).getAdapter().getItemCount() > 0);
    }

    RequirementFragment tab(int i) {
        // Index 0 maps to the waiting fragment, any other index to the executing one.
        return i == 0 ? screen.getWaitExcutingFragment() : screen.getExcutingFragment();
    }

    RecyclerView rows(int i) {
        return tab(i).getView().findViewById(R.id.recycleView);
    }

    /**
     * Contract requirement on field 3 with no operators; state 2 lists it in the waiting tab,
     * state 3 in the executing tab.
     */
    static JsonObject requirement(int state) {
        return add(CrmTestRunner.server.store().requirements, "requirement_id", "{requirements_name:'Division" + System.nanoTime()
                + "',kind:'contract',contract_id:2,crop_type:'小麦',work_date:1718841600000,requirement_state:" + state
                + ",team_id:1,op_ids:[],creator_id:2,field_ids:[3],create_at:" + System.currentTimeMillis() + ",servs_id:1}");
    }

    static <T extends Fragment> T page(TaskDisDetailActivity detail, int i) {
        // Unchecked cast: the caller's target type picks the fragment type, and a wrong one fails
        // only where the result is used.
        @SuppressWarnings("unchecked") T f = (T) detail.getList().get(i);
        return f;
    }

    @Test
    public void listsWaitingAndExecutingRequirements() {
        // A seeded waiting row shows its crop and contact; the executing row shows its worker
        // block, and tapping sale dials the number.
        View waiting = row(rows(0), "小麦一喷三防");
        assertTrue(shows(waiting, "Wheat") && shows(waiting, "Li Na"));
        View executing = row(rows(1), "水稻病虫害防治");
        assertTrue(executing.findViewById(R.id.llWorker).isShown() && shows(executing, "张飞"));
        click(executing.findViewById(R.id.sale));
        assertEquals("tel:13900000001", shadowOf(Screens.app()).getNextStartedActivity().getData().toString());
    }

    @Test
    public void dispatchesRequirementToFlyers() {
        JsonObject q = requirement(2);
        String name = str(q, "requirements_name");
        tab(0).refresh();
        click(row(rows(0), name).findViewById(R.id.iv));
        // iv on a waiting row opens a member picker; dialogWith waits until the dialog with the
        // submit button is on top.
        Dialog staff = dialogWith(R.id.btnSubmit);
        View tom = row(staff.findViewById(R.id.recycleView), "Tom Lee");
        ((CheckBox) tom.findViewById(R.id.cb)).setChecked(true);
        click(staff.findViewById(R.id.btnSubmit));
        confirm();
        // The row reappears in the executing tab naming the picked member and leaves the waiting
        // tab; the store then holds state 3 and op_ids [6], the one picked member.
        assertTrue(shows(row(rows(1), name), "Tom Lee"));
        assertTrue(Screens.waitFor(() -> find(rows(0), name) == null));
        assertEquals("3", str(q, "requirement_state"));
        assertEquals("[6]", q.get("op_ids").toString());
    }

    @Test
    public void emptyMemberListShowsToast() {
        View waiting = row(rows(0), "小麦一喷三防");
        // With leader_id 0 no member is assignable, so the tap only toasts; finally restores
        // leader 1 for later tests that share the store.
        JsonObject team = CrmTestRunner.server.store().teams.get(0);
        setLeader(team, 0); // the team was handed over meanwhile: no one is left to dispatch to
        try {
            click(waiting.findViewById(R.id.iv));
            assertTrue(Screens.waitFor(() -> screen.getString(R.string.no_assignable_member).equals(toast())));
        } finally {
            setLeader(team, 1);
        }
    }

    static void setLeader(JsonObject team, long id) {
        // Writes under the store's lock, the same one Rows.add and Rows.str take.
        synchronized (CrmTestRunner.server.store()) {
            team.addProperty("leader_id", id);
        }
    }

    @Test
    public void closesExecutingRequirement() {
        JsonObject q = requirement(3);
        String name = str(q, "requirements_name");
        tab(1).refresh();
        // On an executing row, iv asks confirm_completed_requirements; confirming removes the row
        // and stores state 4.
        click(row(rows(1), name).findViewById(R.id.iv));
        assertTrue(shows(dialogWith(R.id.tv_message).getWindow().getDecorView(), screen.getString(R.string.confirm_completed_requirements)));
        confirm();
        assertTrue(Screens.waitFor(() -> find(rows(1), name) == null));
        assertEquals("4", str(q, "requirement_state"));
    }

    @Test
    public void staffListOpensFlyerTasks() {
        ViewGroup bar = screen.findViewById(R.id.toolbar);
        // Taps every toolbar ImageView that has an id, skipping id-less ones; this must open the
        // staff list.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageView && bar.getChildAt(i).getId() != View.NO_ID) click(bar.getChildAt(i));
        android.app.Activity staff = Screens.startNext(2000);
        RecyclerView flyers = staff.findViewById(R.id.recyclerview);
        row(flyers, "张飞");
        List<String> names = new ArrayList<>();
        // Reads names only from the rows currently laid out; the three expected flyers must appear
        // in the order asserted below.
        for (int i = 0; i < flyers.getChildCount(); i++) names.add(((TextView) flyers.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Tom Lee", "王经理", "张飞")));
        assertTrue(names.toString(), names.indexOf("Tom Lee") < names.indexOf("王经理") && names.indexOf("王经理") < names.indexOf("张飞"));
        click(row(flyers, "张飞"));
        TaskDisDetailActivity detail = Screens.startNext(2000);
        // Tapping a flyer opens the detail with its staffId and two pages, executing first and
        // finished second.
        assertEquals("5", detail.getIntent().getStringExtra("staffId"));
        assertEquals(2, detail.getList().size());
        View executing = page(detail, 0).getView();
        row(executing.findViewById(R.id.recyclerview), "南湾稻田");
        // tvNum fills once the executing count has loaded.
        assertTrue(Screens.waitFor(() -> !((TextView) executing.findViewById(R.id.tvNum)).getText().toString().isEmpty()));
        View finished = page(detail, 1).getView();
        assertTrue(Screens.waitFor(() -> shows(finished, "2024-06-02")));
    }

    @Test
    public void requirementTasksByState() {
        // Tapping an executing requirement opens the detail with its requirementId and three
        // pages; the third lists waiting tasks, with a count of 1.
        click(row(rows(1), "水稻病虫害防治"));
        TaskDisDetailActivity detail = Screens.startNext(2000);
        assertEquals("3", detail.getIntent().getStringExtra("requirementId"));
        assertEquals(3, detail.getList().size());
        row(page(detail, 0).getView().findViewById(R.id.recyclerview), "南湾稻田");
        assertTrue(Screens.waitFor(() -> shows(page(detail, 1).getView(), "2024-06-02")));
        View waiting = page(detail, 2).getView();
        assertTrue(shows(row(waiting.findViewById(R.id.recyclerview), "南湾二号"), "Waiting"));
        assertEquals("1", ((TextView) waiting.findViewById(R.id.tvNum)).getText().toString());
    }
}
