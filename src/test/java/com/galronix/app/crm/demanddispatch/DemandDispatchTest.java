/*
 * Tests the demand dispatch screen, which lists waiting requirements and lets a team be assigned
 * to them. open logs in and starts the screen, keeping it in the screen field that rows() reads.
 * demand adds a fresh requirement with a unique name to the Store. The tests then either post
 * RxBus or EventBus events to make the list reload, or press buttons in the rows and the team
 * dialog. Results are checked in the views and in the stored JSON.
 */
package com.galronix.app.crm.demanddispatch;

import static com.galronix.app.crm.task.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.demanddispatch.ui.DemandDispatchActivity;
import com.galronix.app.lib.common.bean.CommonEvent;
import com.galronix.app.lib.common.bean.ContractBean;
import com.galronix.app.lib.common.utils.RxBus;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(CrmTestRunner.class)
public class DemandDispatchTest {
    DemandDispatchActivity screen;

    void open(String account, String password) {
        Screens.login(account, password);
        screen = Screens.start(new Intent(Screens.app(), DemandDispatchActivity.class));
    }

    RecyclerView rows() {
        return screen.findViewById(R.id.demands);
    }

    /**
     * nanoTime keeps names unique; state 1 with team_id 0 is the waiting shape that dispatching
     * turns into state 2 with the team's id, and servs picks the station that owns the demand.
     */
    static JsonObject demand(int servs) {
        return add(CrmTestRunner.server.store().requirements, "requirement_id", "{requirements_name:'Demand" + System.nanoTime()
                + "',kind:'contract',contract_id:2,crop_type:'小麦',work_date:1718841600000,requirement_state:1,team_id:0,op_ids:[],creator_id:2,field_ids:[2],create_at:"
                + System.currentTimeMillis() + ",servs_id:" + servs + "}");
    }

    @Test
    public void listsWaitingDemandsAndReloadsOnCreateAndDelete() {
        open("admin", "admin123");
        View seeded = row(rows(), "春季除草");
        assertTrue(shows(seeded, "HT2024002") && shows(seeded, "Wheat"));
        JsonObject created = demand(1);
        // Posting the integer 100 on RxBus makes the screen reload, after which the new demand has
        // a row.
        RxBus.getIntance().post(100);
        row(rows(), str(created, "requirements_name"));
        JsonObject other = demand(1);
        // A DELETE_REQUIRE event on EventBus also triggers a reload, shown by the second demand
        // appearing.
        EventBus.getDefault().post(new CommonEvent("DELETE_REQUIRE"));
        row(rows(), str(other, "requirements_name"));
    }

    @Test
    public void demandWithoutWorkDateShowsNoDateInReusedRow() {
        open("admin", "admin123");
        // Binds the seeded row first, so the undated demand is shown later in a row view that may
        // be reused.
        row(rows(), "春季除草");
        JsonObject undated = demand(1);
        synchronized (CrmTestRunner.server.store()) {
            // Dropping work_date under the store lock makes the demand undated; the reused row
            // must then show empty time text rather than an earlier date.
            undated.remove("work_date");
        }
        RxBus.getIntance().post(100);
        TextView time = row(rows(), str(undated, "requirements_name")).findViewById(R.id.time);
        assertEquals("", time.getText().toString());
    }

    @Test
    public void dispatchesDemandToTeam() {
        JsonObject q = demand(1);
        open("admin", "admin123");
        String name = str(q, "requirements_name");
        click(row(rows(), name).findViewById(R.id.dispatch));
        // The team dialog opens asynchronously, so the test waits for it before reading it.
        assertTrue(Screens.waitFor(() -> dialog() != null && dialog().isShowing()));
        Dialog teams = dialog();
        View team = row(teams.findViewById(R.id.recycleView), "Team Two");
        assertTrue(shows(team, "Chen Gang"));
        // The leader info area starts a dial intent.
        click(team.findViewById(R.id.leader_info));
        assertEquals(Intent.ACTION_DIAL, shadowOf(Screens.app()).getNextStartedActivity().getAction());
        click(team);
        // Tapping a team marks it selected, which shows once the dialog's list rebinds.
        assertTrue(Screens.waitFor(() -> row(teams.findViewById(R.id.recycleView), "Team Two").findViewById(R.id.selected).isShown()));
        click(teams.findViewById(R.id.btnSubmit));
        // Submitting asks for confirmation; once confirmed, the demand leaves the list, its
        // team_id and state both become 2, and the dialog closes.
        confirm();
        assertTrue(Screens.waitFor(() -> find(rows(), name) == null));
        assertEquals("2", str(q, "team_id"));
        assertEquals("2", str(q, "requirement_state"));
        assertFalse(teams.isShowing());
    }

    @Test
    public void noTeamShowsToast() {
        // A station 2 demand seen by the west user, whose station the test expects to have no
        // team, so dispatch stops at a toast and the state stays 1.
        JsonObject q = demand(2);
        open("west", "west123");
        click(row(rows(), str(q, "requirements_name")).findViewById(R.id.dispatch));
        assertTrue(Screens.waitFor(() -> screen.getString(R.string.unallocated_flight_group).equals(toast())));
        assertEquals("1", str(q, "requirement_state"));
    }

    @Test
    public void opensContractOfDemand() {
        open("admin", "admin123");
        click(row(rows(), "春季除草").findViewById(R.id.contractnum));
        Intent detail = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals("com.galronix.app.crm.ContractDetail", detail.getAction());
        assertEquals(2, detail.getIntExtra("CONTRACTSTATUS", 0));
        // The contract number opens ContractDetail with status 2 and a ContractBean whose id is
        // "2".
        assertEquals("2", ((ContractBean) detail.getSerializableExtra("bean")).getContract_id());
    }
}
