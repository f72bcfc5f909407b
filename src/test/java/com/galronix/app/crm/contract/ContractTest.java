/*
 * Robolectric tests that drive the contract review, management and detail screens against
 * StubServer's store. Helpers put contract and requirement JSON records into that store, log in,
 * open activities through Screens, and reach rows with the Rows helpers. Each test checks both the
 * screen and the store record that the app's requests changed. Each activity is built on its own,
 * so a finished activity's result is handed to its caller by hand through the caller's shadow
 * receiveResult, using the intent saved in asked.
 */
package com.galronix.app.crm.contract;

import static com.galronix.app.crm.task.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.contract.examine.ContractExamineActivity;
import com.galronix.app.crm.contract.manager.ContractManagerActivity;
import com.galronix.app.crm.contract.manager.ContractSearchFrag;
import com.galronix.app.crm.contractmanagement.ui.DetailActivity;
import com.galronix.app.crm.contractmanagement.ui.fragment.DemandTaskFragment;
import com.galronix.app.crm.customer.CustomerTest;
import com.galronix.app.crm.input.InputMsgRouterActivity;
import com.galronix.app.crm.servicecontract.ServiceContractTest;
import com.galronix.app.crm.servicecontract.bean.ServiceContract;
import com.galronix.app.crm.servicecontract.enums.ContractType;
import com.galronix.app.crm.servicecontract.ui.ServiceContractActivity;
import com.galronix.app.lib.common.utils.RxBus;
import com.galronix.app.lib.ui.dialog.PicturePreviewDialog;
import com.galronix.app.lib.ui.widget.LoadHelperView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.Store;

@RunWith(CrmTestRunner.class)
public class ContractTest {
    /**
     * The store belongs to the one server that CrmTestRunner keeps for the whole JVM, so records
     * added here are what the app's requests read, and they stay for later tests.
     */
    static Store store() {
        return CrmTestRunner.server.store();
    }

    /** A contract of station 1 in the stand-in; a large area puts it first under the default sort. */
    static JsonObject contract(String state, String more) {
        long now = System.currentTimeMillis();
        // The code is 'C' plus nanoTime modulo 1e8, so each contract can be found by a distinct
        // code. more is placed just before the closing brace and must start with a comma.
        return add(store().contracts, "contract_id", "{contract_code:'C" + System.nanoTime() % 100000000 + "',contract_state:'" + state
                + "',customer_id:0,customer_name:'Test Farm',contact_name:'Tess',contact_tel:'13800000020',customer_id_no:'1',id_no_type:1,price_type:1,work_type:1,"
                + "begin_date:" + now + ",end_date:" + now + ",sign_date:" + now + ",total_price:'100.00',work_address:'',work_times:'1',fields:'0',"
                + "contract_area:'9000',pre_price:'0.00',remark:'',contract_paper_imgs:'',sales_id:2,servs_id:1,field_ids:[],create_at:" + now + more + "}");
    }

    static JsonObject requirement(JsonObject contract, int state, int team) {
        // The record is tied to the contract through its contract_id. state and team become
        // requirement_state and team_id, and the random name lets tests find its row.
        return add(store().requirements, "requirement_id", "{requirements_name:'Req" + System.nanoTime() % 100000 + "',kind:'contract',contract_id:"
                + str(contract, "contract_id") + ",crop_type:'小麦',work_date:" + System.currentTimeMillis() + ",requirement_state:" + state + ",team_id:" + team
                + ",op_ids:[],creator_id:2,field_ids:[],create_at:" + System.currentTimeMillis() + ",servs_id:1}");
    }

    static RecyclerView rows(Fragment f) {
        return f.getView().findViewById(R.id.recyclerview);
    }

    /**
     * Set by the helpers so that tests can later reach the list fragments of the activity that
     * started a detail screen.
     */
    ContractExamineActivity examine;
    ContractManagerActivity manager;
    /**
     * The detail intent as the list asked for it, kept so the detail's result can be replayed to
     * that list.
     */
    Intent asked;

    ContractListFrag reviewList() {
        examine = Screens.start(new Intent(Screens.app(), ContractExamineActivity.class));
        return (ContractListFrag) examine.getSupportFragmentManager().findFragmentByTag(ContractListFrag.class.getName());
    }

    ContractListFrag tab(int i) {
        ((android.support.v4.view.ViewPager) manager.findViewById(R.id.pager)).setCurrentItem(i);
        // A condition that never holds just runs the main looper for about 100 ms, which gives the
        // pager time to create the page.
        Screens.waitFor(() -> false, 100);
        // Pages are matched by their CONTRACTSTATUS argument, which this test takes to equal the
        // tab position.
        for (Fragment f : manager.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("CONTRACTSTATUS") == i) return (ContractListFrag) f;
        throw new AssertionError("no tab " + i);
    }

    /** Logs in, opens the management list on the tab and the contract's detail from its row. */
    ContractDetailActivity detail(JsonObject k, int tab) {
        // The contract must already be in the store in a state that the given tab lists.
        Screens.login("admin", "admin123");
        manager = Screens.start(new Intent(Screens.app(), ContractManagerActivity.class));
        click(row(rows(tab(tab)), str(k, "contract_code")));
        asked = Screens.nextStarted(2000);
        // A copy is started so that changes the activity makes to its own intent do not reach
        // asked.
        return Screens.start(new Intent(asked));
    }

    DemandTaskFragment demands(ContractDetailActivity d) {
        ((android.support.v4.view.ViewPager) d.findViewById(R.id.pager)).setCurrentItem(1);
        Screens.waitFor(() -> false, 100);
        for (Fragment f : d.getSupportFragmentManager().getFragments()) if (f instanceof DemandTaskFragment) return (DemandTaskFragment) f;
        throw new AssertionError("no demand page");
    }

    static RecyclerView demandRows(DemandTaskFragment f) {
        return f.getView().findViewById(R.id.recycleView_demands);
    }

    ContractDetailActivity reviewDetail(JsonObject k) {
        Screens.login("admin", "admin123");
        ContractListFrag list = reviewList();
        click(row(rows(list), str(k, "contract_code")));
        asked = Screens.nextStarted(2000);
        ContractDetailActivity d = Screens.start(new Intent(asked));
        // Only the review path shows the pass/reject bar; the row call that follows checks that
        // the contract's code is listed in the info list.
        assertTrue(d.findViewById(R.id.ll_pass_or_no).isShown());
        row(d.findViewById(R.id.recycleview_contractinfo), str(k, "contract_code"));
        return d;
    }

    @Test
    public void reviewerPassesContract() {
        // A contract in state "1" is listed for review; passing it sets the store state to "2".
        JsonObject k = contract("1", "");
        ContractDetailActivity d = reviewDetail(k);
        click(d.findViewById(R.id.tv_pass));
        assertTrue(Screens.waitFor(d::isFinishing));
        assertEquals("2", str(k, "contract_state"));
        // The list is taken before the result is replayed, and it must then drop the contract.
        RecyclerView list = rows(examine.getSupportFragmentManager().getFragments().get(0));
        shadowOf(examine).receiveResult(asked, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertTrue(Screens.waitFor(() -> find(list, str(k, "contract_code")) == null));
    }

    @Test
    public void reviewerRejectsWithReason() {
        JsonObject k = contract("1", "");
        ContractDetailActivity d = reviewDetail(k);
        click(d.findViewById(R.id.tv_no_pass));
        Intent reason = Screens.nextStarted(2000);
        InputMsgRouterActivity input = Screens.start(new Intent(reason));
        click(input.findViewById(R.id.btn_sure));
        // Confirming with an empty reason shows the hint toast and leaves the input open.
        assertEquals(input.getString(R.string.input_hint_examine_reson), toast());
        ((EditText) input.findViewById(R.id.et_input)).setText("Wrong price");
        // "Wrong price" is 11 characters of the 100 allowed.
        assertEquals("11 / 100", ((TextView) input.findViewById(R.id.tv_number)).getText().toString());
        click(input.findViewById(R.id.btn_sure));
        assertTrue(Screens.waitFor(input::isFinishing));
        // The reason goes back to the detail screen, which rejects the contract and finishes:
        // state "4", with the text stored as reason.
        shadowOf(d).receiveResult(reason, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertTrue(d.isFinishing());
        assertEquals("4", str(k, "contract_state"));
        assertEquals("Wrong price", str(k, "reason"));
        RecyclerView list = rows(examine.getSupportFragmentManager().getFragments().get(0));
        shadowOf(examine).receiveResult(asked, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertTrue(Screens.waitFor(() -> find(list, str(k, "contract_code")) == null));
    }

    @Test
    public void passedContractLeavesTheListReloadedMeanwhile() {
        JsonObject k = contract("1", "");
        ContractDetailActivity d = reviewDetail(k);
        // A second contract is added and RxBus post(1) is sent while the detail is open; the row
        // call then checks that the list already shows it.
        JsonObject newer = contract("1", "");
        RxBus.getIntance().post(1);
        RecyclerView list = rows(examine.getSupportFragmentManager().getFragments().get(0));
        row(list, str(newer, "contract_code"));
        click(d.findViewById(R.id.tv_pass));
        assertTrue(Screens.waitFor(d::isFinishing));
        shadowOf(examine).receiveResult(asked, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertTrue(Screens.waitFor(() -> find(list, str(k, "contract_code")) == null));
        assertNotNull(find(list, str(newer, "contract_code")));
    }

    @Test
    public void emptyReviewListShowsEmptyView() {
        // The account that CustomerTest.loginEmpty uses gets an empty review list.
        CustomerTest.loginEmpty();
        ContractListFrag list = reviewList();
        // The empty view is the last child of refreshLayout, and the rows are hidden.
        assertTrue(Screens.waitFor(() -> !rows(list).isShown() && list.refreshLayout.getChildAt(list.refreshLayout.getChildCount() - 1) instanceof LoadHelperView));
        assertTrue(list.refreshLayout.getChildAt(list.refreshLayout.getChildCount() - 1).isShown());
    }

    @Test
    public void managementTabsSearchAndPaging() {
        // Eleven more records make the list longer than 10, so scrolling to position 9 must bring
        // a further page.
        for (int i = 0; i < 11; i++) contract("3", ",contract_area:'1'");
        Screens.login("admin", "admin123");
        manager = Screens.start(new Intent(Screens.app(), ContractManagerActivity.class));
        android.support.design.widget.TabLayout tabs = manager.findViewById(R.id.pagerTab);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Waiting for changes", tabs.getTabAt(4).getText().toString());
        ContractListFrag all = tab(0);
        assertTrue(Screens.waitFor(() -> rows(all).getChildCount() > 0));
        rows(all).scrollToPosition(9);
        assertTrue(Screens.waitFor(() -> rows(all).getAdapter().getItemCount() > 10));
        click(manager.findViewById(R.id.iv_toolSearch));
        ((EditText) manager.findViewById(R.id.et_search)).setText("HT2024004");
        click(manager.findViewById(R.id.tvSearch));
        assertTrue(Screens.waitFor(() -> rows(all).getAdapter().getItemCount() == 1));
        row(rows(all), "HT2024004");
        click(manager.findViewById(R.id.tv_closeSearch));
        // Closing the search reloads the first page only, which holds 10 rows.
        assertTrue(Screens.waitFor(() -> rows(all).getAdapter().getItemCount() == 10));
        RecyclerView finished = rows(tab(3));
        // Tab 3 is the one finishesContract expects a state "3" contract in.
        row(finished, "HT2023015");
        assertNull(find(finished, "HT2024002"));
    }

    @Test
    public void managementSearchAfterRecreation() {
        Screens.login("admin", "admin123");
        ActivityController<ContractManagerActivity> c = Robolectric.buildActivity(ContractManagerActivity.class).setup();
        // recreate replaces the activity, so manager must point at the new instance, whose search
        // must still work.
        c.recreate();
        manager = c.get();
        ContractListFrag all = tab(0);
        assertTrue(Screens.waitFor(() -> rows(all).getChildCount() > 0));
        click(manager.findViewById(R.id.iv_toolSearch));
        ((EditText) manager.findViewById(R.id.et_search)).setText("HT2024004");
        click(manager.findViewById(R.id.tvSearch));
        assertTrue(Screens.waitFor(() -> rows(all).getAdapter().getItemCount() == 1));
    }

    @Test
    public void searchScreenKeyTypedTwiceShowsOnePage() {
        Screens.login("admin", "admin123");
        manager = Screens.start(new Intent(Screens.app(), ContractManagerActivity.class));
        ContractSearchFrag s = ContractSearchFrag.newInstance();
        // The fragment is added straight into the content view, so afterTextChanged can be fed
        // without the toolbar.
        manager.getSupportFragmentManager().beginTransaction().add(android.R.id.content, s).commitNow();
        s.afterTextChanged(new android.text.SpannableStringBuilder("HT2024004"));
        // The same key is given again with a trailing space; only one page of results may come of
        // the two calls.
        s.afterTextChanged(new android.text.SpannableStringBuilder("HT2024004 "));
        RecyclerView list = rows(s);
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() > 0));
        // Waits 1.5 s so that any later reply has arrived before the count is checked.
        Screens.waitFor(() -> false, 1500);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    List<Double> amounts(RecyclerView list) {
        // Advancing the looper 50 ms lets pending layout run before the rows are read; parseDouble
        // throws if a money text is not a number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(Double.parseDouble(((TextView) list.getChildAt(i).findViewById(R.id.tv_money)).getText().toString()));
        return out;
    }

    @Test
    public void sortByMoneyTogglesOrder() {
        // The smallest and the largest amount, so one of them must come first whichever way the
        // list is sorted.
        contract("3", ",contract_area:'2',total_price:'0.50'");
        contract("3", ",contract_area:'2',total_price:'99999999.00'");
        Screens.login("admin", "admin123");
        manager = Screens.start(new Intent(Screens.app(), ContractManagerActivity.class));
        RecyclerView list = rows(tab(0));
        // The first click must sort ascending (0.5 first) and the second must sort descending.
        for (double first : new double[]{0.5, 99999999}) {
            click(manager.findViewById(R.id.ll_money));
            assertTrue(Screens.waitFor(() -> !amounts(list).isEmpty() && amounts(list).get(0) == first));
            List<Double> got = amounts(list), sorted = new ArrayList<>(got);
            // A null comparator sorts in natural, ascending order.
            sorted.sort(first < 1 ? null : java.util.Collections.reverseOrder());
            assertEquals(sorted, got);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void detailShowsInfoAndDemandTasks() {
        // The paper image makes the info list include a photo row. Requirement state 1 with team 0
        // stays undispatched, while state 2 with team 1 is dispatched.
        JsonObject k = contract("2", ",contract_paper_imgs:'pictures/crm/paper1.png'");
        JsonObject open = requirement(k, 1, 0), sent = requirement(k, 2, 1);
        ContractDetailActivity d = detail(k, 2);
        RecyclerView info = d.findViewById(R.id.recycleview_contractinfo);
        row(info, str(k, "contract_code"));
        assertTrue(shows(info, "Test Farm"));
        // Scrolling to the last info item makes the photo row bind, after which findViewById can
        // reach it.
        info.scrollToPosition(info.getAdapter().getItemCount() - 1);
        RecyclerView[] photos = new RecyclerView[1];
        assertTrue(Screens.waitFor(() -> (photos[0] = info.findViewById(R.id.recycleView_photos)) != null && photos[0].getChildCount() > 0));
        click(photos[0].getChildAt(0));
        assertTrue(dialog() instanceof PicturePreviewDialog && dialog().isShowing());
        RecyclerView rows = demandRows(demands(d));
        View undispatched = row(rows, str(open, "requirements_name")), dispatched = row(rows, str(sent, "requirements_name"));
        // Only an undispatched requirement shows the delete icon.
        assertTrue(undispatched.findViewById(R.id.iv_delete).isShown());
        assertFalse(dispatched.findViewById(R.id.iv_delete).isShown());
        assertTrue(shows(dispatched, "飞防一队"));
    }

    @Test
    public void demandDetailTabsSwitchTheRightText() {
        Screens.login("admin", "admin123");
        DetailActivity d = Screens.start(new Intent(Screens.app(), DetailActivity.class));
        android.support.v4.view.ViewPager pager = d.findViewById(R.id.viewPager);
        View bar = d.findViewById(R.id.toolbar);
        pager.setCurrentItem(1);
        Screens.waitFor(() -> false, 100);
        // The toolbar texts depend on the selected page: page 1 offers add-demand, page 0 offers
        // contract-finish.
        assertTrue(Screens.texts(bar).contains(d.getString(R.string.add_demand)));
        pager.setCurrentItem(0);
        Screens.waitFor(() -> false, 100);
        assertTrue(Screens.texts(bar).contains(d.getString(R.string.contract_finish)));
        assertFalse(Screens.texts(bar).contains(d.getString(R.string.add_demand)));
    }

    @Test
    public void finishesContract() {
        JsonObject k = contract("2", "");
        ContractDetailActivity d = detail(k, 2);
        assertEquals(d.getString(R.string.cd_finish), d.tvRight.getText().toString());
        // In state "2" the right toolbar action finishes the contract; after confirming, the store
        // state becomes "3" and tab 3 lists it.
        click(d.tvRight);
        confirm();
        assertTrue(Screens.waitFor(d::isFinishing));
        assertEquals("3", str(k, "contract_state"));
        row(rows(tab(3)), str(k, "contract_code"));
    }

    Dialog createDialog(ContractDetailActivity d) {
        // The right action's text depends on the page, so the demand page is opened first.
        demands(d);
        assertEquals(d.getString(R.string.cd_create_need), d.tvRight.getText().toString());
        click(d.tvRight);
        return dialog();
    }


    @Test
    public void createsRequirement() {
        JsonObject k = contract("2", "");
        ContractDetailActivity d = detail(k, 2);
        Dialog create = createDialog(d);
        String name = "Spray" + System.nanoTime() % 100000;
        ((EditText) create.findViewById(R.id.et_demand_name)).setText(name);
        click(create.findViewById(R.id.iv_add));
        // Adding a crop opens a second dialog with a list, which is told apart from create by
        // identity.
        assertTrue(Screens.waitFor(() -> dialog() != create && dialog().findViewById(R.id.recyclerview) != null));
        RecyclerView crops = dialog().findViewById(R.id.recyclerview);
        Screens.waitFor(() -> crops.getChildCount() > 0);
        click(crops.getChildAt(0));
        confirm();
        pickDate(create, 1, -1);
        click(create.findViewById(R.id.btn_confirm));
        row(demandRows(demands(d)), name);
        // get() throws if no record with that name was saved, which fails the test.
        JsonObject q = store().requirements.stream().filter(x -> x.get("requirements_name").getAsString().equals(name)).findFirst().get();
        assertEquals("1", str(q, "requirement_state"));
        assertEquals(str(k, "contract_id"), str(q, "contract_id"));
    }

    @Test
    public void requirementDialogChecksFieldsAndDate() {
        ContractDetailActivity d = detail(contract("2", ""), 2);
        Dialog create = createDialog(d);
        ((EditText) create.findViewById(R.id.et_demand_name)).setText("Spray");
        click(create.findViewById(R.id.btn_confirm));
        assertEquals(d.getString(R.string.input_content_not_full), toast());
        pickPastDate(create);
        // A past date is refused with a message that names today's date as yyyy-MM-dd.
        assertEquals(String.format(d.getString(R.string.chose_time_error), new SimpleDateFormat("yyyy-MM-dd").format(new Date())), toast());
        assertNotSame(create, dialog());
    }

    @Test
    public void deletesUndispatchedRequirement() {
        JsonObject k = contract("2", ""), q = requirement(k, 1, 0);
        RecyclerView rows = demandRows(demands(detail(k, 2)));
        click(row(rows, str(q, "requirements_name")).findViewById(R.id.iv_delete));
        confirm();
        assertTrue(Screens.waitFor(() -> find(rows, str(q, "requirements_name")) == null));
        // The removal is checked by JsonObject equality against the record that requirement()
        // added.
        assertFalse(store().requirements.contains(q));
    }

    @Test
    public void showsDispatchedTeamMembers() {
        JsonObject k = contract("2", ""), q = requirement(k, 2, 1);
        RecyclerView rows = demandRows(demands(detail(k, 2)));
        click(row(rows, str(q, "requirements_name")).findViewById(R.id.dispatch_group));
        assertTrue(Screens.waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_team_name) != null));
        RecyclerView members = dialog().findViewById(R.id.recyclerview);
        TextView leader = row(members, "王经理").findViewById(R.id.group_name);
        assertTrue(shows(members, "张飞") && shows(members, "Tom Lee"));
        Spanned text = (Spanned) leader.getText();
        // The leader's name holds a clickable span, and clicking it starts a dial intent at once,
        // so no wait is needed before reading it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(leader);
        Intent dial = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void editsContractWaitingForChanges() {
        // State "4" is the one listed on tab 4, "Waiting for changes", and it shows the stored
        // reason.
        JsonObject k = contract("4", ",reason:'Bad amount',contract_paper_imgs:'pictures/crm/paper1.png'");
        ContractDetailActivity d = detail(k, 4);
        assertTrue(Screens.waitFor(() -> shows(d.findViewById(R.id.tvReason), "Bad amount")));
        assertEquals(d.getString(R.string.cd_contract_update), d.tvRight.getText().toString());
        click(d.tvRight);
        Intent edit = Screens.nextStarted(2000);
        assertEquals(ServiceContractActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(str(k, "contract_code"), ((ServiceContract) edit.getSerializableExtra("contract")).getContractCode());
        ServiceContractActivity form = Screens.start(edit);
        ServiceContractTest.edit(form, ContractType.WORK_ADDRESS, "New field road 9");
        ServiceContractTest.commit(form);
        // After a successful commit the app starts an activity with the Main action within 10 s.
        assertEquals("com.galronix.app.crm.Main", Screens.nextStarted(10000).getAction());
        assertTrue(form.isFinishing());
        assertEquals("合同更改成功!", toast());
        assertEquals("New field road 9", str(k, "work_address"));
        // Editing sends the contract back to state "1", keeps its paper image and removes the
        // reason.
        assertEquals("1", str(k, "contract_state"));
        assertEquals("pictures/crm/paper1.png", str(k, "contract_paper_imgs"));
        assertFalse(k.has("reason"));
    }
}
