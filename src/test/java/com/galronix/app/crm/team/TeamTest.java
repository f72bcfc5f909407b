/*
 * Tests the team requirement screens: TeamActivity's executing and finished tabs, creating and
 * completing team requirements, member editing in AddMemberActivity, progress in
 * TeamTaskDetailActivity and its per-member screen, and plot drawing and picture export in
 * PatchDisplayActivity. teamReq and task add records with unique names to CrmTestRunner.server's
 * store before screens open. toolbarText, search, members and next find toolbar texts, run a
 * member search and start the activity the last tap launched. RecordingWebView keeps every loadUrl
 * in a static list and runs View's own setFrame, so the WebView takes the frame it is laid out
 * with. Map tests clear the list before firing onPageFinished, so only drawing calls are counted.
 */
package com.galronix.app.crm.team;

import static com.galronix.app.crm.task.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.team.ui.AddMemberActivity;
import com.galronix.app.crm.team.ui.PatchDisplayActivity;
import com.galronix.app.crm.team.ui.PlotFragment;
import com.galronix.app.crm.team.ui.TeamActivity;
import com.galronix.app.crm.team.ui.TeamTaskDetailActivity;
import com.galronix.app.lib.common.bean.LatLng;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.utils.FileUtil;
import com.galronix.app.lib.ui.dialog.Operate;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(CrmTestRunner.class)
@Config(shadows = TeamTest.RecordingWebView.class)
public class TeamTest {
    /** Keeps every URL (and javascript: call) a WebView was asked to load; takes its frame as a real WebView engine does. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static and shared by every WebView; nothing clears it between tests, so tests clear it
         * right before the calls they count.
         */
        static final List<String> urls = new ArrayList<>();
        /**
         * The WebView this shadow belongs to, handed to reflector below.
         */
        @RealObject
        WebView real;

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }

        @Implementation
        protected boolean setFrame(int l, int t, int r, int b) {
            // reflector with @Direct calls View's real setFrame instead of the shadowed one, so a
            // layout call such as web.layout(0, 0, 320, 400) gives the WebView that size.
            return reflector(ViewFrame.class, real).setFrame(l, t, r, b);
        }

        @ForType(View.class)
        interface ViewFrame {
            @Direct
            boolean setFrame(int l, int t, int r, int b);
        }
    }

    TeamActivity screen;

    void open(String account, String password) {
        Screens.login(account, password);
        screen = Screens.start(new Intent(Screens.app(), TeamActivity.class));
    }

    RecyclerView rows(int tab) {
        // getList holds the activity's pages; tab 0 is executing and tab 1 finished, and the
        // page's view has to exist.
        return screen.getList().get(tab).getView().findViewById(R.id.mRecycleView);
    }

    /** A team requirement of team 1 (leader admin, id 1) in the stand-in. */
    static JsonObject teamReq(String ops, int state, String fields) {
        // ops and fields are JSON array text inserted verbatim, such as "[5,6]" or "[]"; state 3
        // lists the requirement in the executing tab and 4 in the finished tab.
        return add(CrmTestRunner.server.store().requirements, "requirement_id", "{requirements_name:'Team" + System.nanoTime()
                + "',kind:'team',contract_id:0,customer_name:'',contact_tel:'',crop_type:'小麦',work_date:1718841600000,requirement_state:"
                + state + ",team_id:1,op_ids:" + ops + ",creator_id:1,field_ids:" + fields + ",create_at:" + System.currentTimeMillis() + ",servs_id:1}");
    }

    static void task(JsonObject q, int op, int field, String state) {
        // Every task has 2 of 4 legs done, which the per-member screen shows as 50.0%; a finished
        // task ("F") also gets end_at, so its row shows an end time.
        add(CrmTestRunner.server.store().tasks, "task_id", "{task_code:'TT" + System.nanoTime() + "',requirement_id:" + str(q, "requirement_id")
                + ",field_id:" + field + ",op_id:" + op + ",creator_id:1,state:'" + state + "',create_at:1717545600000"
                + (state.equals("F") ? ",end_at:1717560000000" : "") + ",leg_num:4,legs_done:2}");
    }

    static View toolbarText(Activity a, String text) {
        // Returns the first toolbar TextView whose text matches exactly; with none it fails naming
        // the text.
        ViewGroup bar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof TextView && ((TextView) bar.getChildAt(i)).getText().toString().equals(text)) return bar.getChildAt(i);
        throw new AssertionError("no toolbar text " + text);
    }

    static void search(AddMemberActivity m, String key) {
        EditText box = m.findViewById(R.id.mSearch);
        box.setText(key);
        // The search button is taken to be the second child of the search box's parent; an empty
        // key is refused with input_search_key.
        click(((ViewGroup) box.getParent()).getChildAt(1));
    }

    static RecyclerView members(Activity a) {
        return a.findViewById(R.id.mMemberLv);
    }

    static Activity next(Class<?> expected) {
        // Waits up to 3000 ms for the next started intent, checks it targets the expected class,
        // then starts that activity from the same intent.
        Intent i = Screens.nextStarted(3000);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Screens.start(i);
    }

    @Test
    public void listsTeamRequirementsPerState() {
        // One executing requirement with two operators and one finished with one.
        JsonObject exec = teamReq("[5,6]", 3, "[]"), done = teamReq("[5]", 4, "[]");
        open("admin", "admin123");
        View row = row(rows(0), str(exec, "requirements_name"));
        // Each text is checked on its own so a failure names it; "Members: 3" counts the leader
        // with the two operators.
        for (String s : new String[]{"2024-06-20", "Crop: " + screen.getString(R.string.crop_preset_5), "Leader: 王经理", "Members: 3"})
            assertTrue(s, shows(row, s));
        assertTrue(row.findViewById(R.id.finishReq).isShown());
        assertFalse(row(rows(1), str(done, "requirements_name")).findViewById(R.id.finishReq).isShown());
        // A finished requirement must not also appear in the executing tab.
        assertNull(find(rows(0), str(done, "requirements_name")));
    }

    @Test
    public void withoutTeamTheEmptyViewShows() {
        open("flyer4", "flyer123");
        // An account without a team ends with a hidden list and the empty-team message.
        assertTrue(Screens.waitFor(() -> !rows(0).isShown()));
        assertTrue(shows(screen.getList().get(0).getView(), screen.getString(R.string.load_empty_team_work)));
    }

    @Test
    public void createsTeamRequirementWithPickedMembers() {
        open("admin", "admin123");
        String name = "Team" + System.nanoTime();
        click(toolbarText(screen, screen.getString(R.string.add_demand)));
        Dialog create = dialog();
        ((EditText) create.findViewById(R.id.et_demand_name)).setText(name);
        click(create.findViewById(R.id.iv_add));
        RecyclerView crops = dialogWith(R.id.recyclerview).findViewById(R.id.recyclerview);
        Screens.waitFor(() -> crops.getChildCount() > 0);
        click(crops.getChildAt(0));
        confirm();
        String crop = ((EditText) create.findViewById(R.id.et_crop_name)).getText().toString();
        pickDate(create, 1, -1);
        click(create.findViewById(R.id.btn_confirm));
        // The first save without members is refused with a toast mentioning members, and the
        // dialog stays open.
        assertTrue(Screens.waitFor(() -> toast() != null && toast().contains("members")));
        assertTrue(create.isShowing());

        // teamLayout launches AddMemberActivity; the test starts it from that intent itself, and
        // the toolbar label "Confirm (1)" counts the one picked member.
        click(create.findViewById(R.id.teamLayout));
        Intent pickIntent = Screens.nextStarted(3000);
        AddMemberActivity pick = Screens.start(pickIntent);
        search(pick, "Mike");
        click(row(members(pick), "Mike Zhou"));
        click(toolbarText(pick, "Confirm (1)"));
        assertTrue(pick.isFinishing());
        // The picker's result intent is handed back to the team screen, which then reports "1
        // members chosen".
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("1 members chosen", ((TextView) create.findViewById(R.id.teamMember)).getText().toString());
        click(create.findViewById(R.id.btn_confirm));
        row(rows(0), name);
        assertFalse(create.isShowing());
        JsonObject saved = CrmTestRunner.server.store().requirements.stream().filter(q -> str(q, "requirements_name").equals(name)).findFirst().get();
        assertEquals("team", str(saved, "kind"));
        assertEquals(crop, str(saved, "crop_type"));
        // The saved team requirement keeps the crop shown in the dialog and op_ids [9], the one
        // picked member.
        assertEquals("[9]", saved.get("op_ids").toString());
    }

    @Test
    public void completesTeamRequirement() {
        JsonObject q = teamReq("[5]", 3, "[]");
        open("admin", "admin123");
        String name = str(q, "requirements_name");
        // Completing asks confirm_requirements; confirming moves the row to the finished tab and
        // stores state 4.
        click(row(rows(0), name).findViewById(R.id.finishReq));
        assertTrue(shows(dialogWith(R.id.tv_message).getWindow().getDecorView(), screen.getString(R.string.confirm_requirements)));
        confirm();
        row(rows(1), name);
        assertTrue(Screens.waitFor(() -> find(rows(0), name) == null));
        assertEquals("4", str(q, "requirement_state"));
    }

    @Test
    public void editsMembers() {
        JsonObject q = teamReq("[5]", 3, "[]");
        open("admin", "admin123");
        String name = str(q, "requirements_name");
        click(row(rows(0), name).findViewById(R.id.memberLayout));
        Dialog info = dialogWith(R.id.mEdit);
        RecyclerView list = info.findViewById(R.id.recycleView);
        // For op_ids [5] the info dialog lists two rows: the leader first, marked with mLeadman,
        // then the operator.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 2));
        assertTrue(shows(list.getChildAt(0), "王经理") && list.getChildAt(0).findViewById(R.id.mLeadman).isShown());
        assertTrue(shows(list.getChildAt(1), "张飞") && !list.getChildAt(1).findViewById(R.id.mLeadman).isShown());
        click(info.findViewById(R.id.mEdit));
        // In the editor the current member is already ticked; adding one more makes the label
        // "Confirm (2)".
        AddMemberActivity edit = (AddMemberActivity) next(AddMemberActivity.class);
        assertTrue(((CheckBox) row(members(edit), "张飞").findViewById(R.id.cb)).isChecked());
        search(edit, "Tom");
        click(row(members(edit), "Tom Lee"));
        click(toolbarText(edit, "Confirm (2)"));
        assertTrue(Screens.waitFor(edit::isFinishing));
        assertEquals(screen.getString(R.string.update_team_member_success), toast());
        // The store then holds op_ids [5,6]; the memberHistory pattern accepts both ids in either
        // order.
        assertEquals("[5,6]", q.get("op_ids").toString());
        assertTrue(Screens.waitFor(() -> CrmTestRunner.server.store().memberHistory.has("1")
                && CrmTestRunner.server.store().memberHistory.get("1").toString().matches("\\[(5,6|6,5).*")));
        // The info dialog closes and the row updates to "Members: 3", the leader plus two
        // operators.
        assertTrue(Screens.waitFor(() -> !info.isShowing() && find(rows(0), name) != null && shows(find(rows(0), name), "Members: 3")));
    }

    @Test
    public void memberSearchNeedsKeyAndRefusalShowsReason() {
        JsonObject q = teamReq("[5]", 3, "[6]");
        task(q, 5, 6, "E");
        Screens.login("admin", "admin123");
        // Starts the editor directly with tag 2, the requirement id and the current member passed
        // as an Operate parcelable list.
        Operate zhang = new Operate();
        zhang.setOp_id("5");
        zhang.setOp_name("张飞");
        ArrayList<Operate> passed = new ArrayList<>();
        passed.add(zhang);
        AddMemberActivity edit = Screens.start(new Intent(Screens.app(), AddMemberActivity.class).putExtra("tag", 2)
                .putExtra("requireId", str(q, "requirement_id")).putParcelableArrayListExtra("members", passed));
        search(edit, "");
        assertEquals(edit.getString(R.string.input_search_key), toast());
        // Unticking the only member, whose task on the requirement's field is still executing,
        // gives "Confirm (0)"; the save is refused with update_rm_error_3 and op_ids stay [5].
        click(row(members(edit), "张飞"));
        click(toolbarText(edit, "Confirm (0)"));
        assertTrue(Screens.waitFor(() -> dialog() != null && dialog().isShowing()
                && shows(dialog().getWindow().getDecorView(), edit.getString(R.string.update_rm_error_3))));
        assertEquals("[5]", q.get("op_ids").toString());
    }

    @Test
    public void showsProgressPlotTasksAndMembers() {
        // Two fields with one executing and one finished task, so progress reads 1/2 and the bar
        // 50.
        JsonObject q = teamReq("[5,6]", 3, "[6,7]");
        task(q, 5, 6, "E");
        task(q, 6, 7, "F");
        open("admin", "admin123");
        click(row(rows(0), str(q, "requirements_name")).findViewById(R.id.workInfo));
        TeamTaskDetailActivity detail = (TeamTaskDetailActivity) next(TeamTaskDetailActivity.class);
        TextView total = detail.findViewById(R.id.mTotalProgress);
        assertTrue(Screens.waitFor(() -> total.getText().toString().equals("1/2")));
        assertEquals(50, ((ProgressBar) detail.findViewById(R.id.mProgress)).getProgress());
        assertTrue(((TextView) detail.findViewById(R.id.mRemainTime)).getText().length() > 0);

        // PlotFragment starts with its executing child shown and the finished child hidden;
        // choosing finished in the state popup swaps them and relabels mTaskState.
        PlotFragment plots = (PlotFragment) detail.getList().get(0);
        assertTrue(!plots.getExcutingFragment().isHidden() && plots.getFinishFragment().isHidden());
        click(plots.getView().findViewById(R.id.mTaskState));
        RecyclerView states = plots.getTaskStatePop().getContentView().findViewById(R.id.mRecycleView);
        // The popup's list is measured and laid out by hand at 300 wide and up to 600 tall, so
        // find can see its rows.
        states.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        states.layout(0, 0, 300, 600);
        click(find(states, screen.getString(R.string.finished)));
        assertEquals(screen.getString(R.string.finished), ((TextView) plots.getView().findViewById(R.id.mTaskState)).getText().toString());
        assertTrue(!plots.getFinishFragment().isHidden() && plots.getExcutingFragment().isHidden());

        // The members page must show an area line for each operator.
        RecyclerView mem = detail.getList().get(1).getView().findViewById(R.id.mTeamMem);
        assertTrue(shows(row(mem, "张飞"), "Area:") && shows(row(mem, "Tom Lee"), "Area:"));
    }

    @Test
    public void showsOneMembersFieldTasks() {
        // Two tasks of user 5: the executing one shows 50.0% and no end time, the finished one
        // 100% and an end time.
        JsonObject q = teamReq("[5]", 3, "[6,7]");
        task(q, 5, 6, "E");
        task(q, 5, 7, "F");
        Screens.login("admin", "admin123");
        TeamTaskDetailActivity detail = Screens.start(new Intent(Screens.app(), TeamTaskDetailActivity.class).putExtra("rid", str(q, "requirement_id")));
        click(row(detail.getList().get(1).getView().findViewById(R.id.mTeamMem), "张飞"));
        Activity tasks = next(com.galronix.app.crm.team.ui.TeamMemTaskDetailActivity.class);
        RecyclerView list = tasks.findViewById(R.id.mMemTask);
        View executing = row(list, "West Wheat Field"), finished = row(list, "西岭麦田");
        assertTrue(shows(executing, tasks.getString(R.string.excuting)) && shows(executing, "50.0%"));
        assertFalse(executing.findViewById(R.id.mEndTime).isShown());
        assertTrue(shows(finished, tasks.getString(R.string.finished)) && shows(finished, "100%") && finished.findViewById(R.id.mEndTime).isShown());
    }

    @Test
    public void memberTaskNotYetBegunShowsPlainRate() {
        JsonObject q = teamReq("[5]", 3, "[6]");
        // A task in state "D" with no legs done shows a plain "0" instead of a percentage.
        add(CrmTestRunner.server.store().tasks, "task_id", "{task_code:'TT" + System.nanoTime() + "',requirement_id:" + str(q, "requirement_id")
                + ",field_id:6,op_id:5,creator_id:1,state:'D',create_at:1717545600000,leg_num:4,legs_done:0}");
        Screens.login("admin", "admin123");
        Activity tasks = Screens.start(new Intent(Screens.app(), com.galronix.app.crm.team.ui.TeamMemTaskDetailActivity.class)
                .putExtra("rid", str(q, "requirement_id")).putExtra("opId", "5"));
        View waiting = row(tasks.findViewById(R.id.mMemTask), "West Wheat Field");
        assertEquals("0", ((TextView) waiting.findViewById(R.id.mTvProgress)).getText().toString());
    }

    @Test
    public void plotListsComeBackWhenTheScreenReturns() {
        JsonObject q = teamReq("[5]", 3, "[6]");
        task(q, 5, 6, "E");
        Screens.login("admin", "admin123");
        ActivityController<TeamTaskDetailActivity> c = Robolectric.buildActivity(TeamTaskDetailActivity.class,
                new Intent(Screens.app(), TeamTaskDetailActivity.class).putExtra("rid", str(q, "requirement_id"))).setup();
        // Runs a full background-and-return cycle; the executing plot child must still be added,
        // visible and listing the task.
        c.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        PlotFragment plots = (PlotFragment) c.get().getList().get(0);
        assertTrue(plots.getExcutingFragment().isAdded() && !plots.getExcutingFragment().isHidden());
        row(plots.getExcutingFragment().getView().findViewById(R.id.recyclerview), "West Wheat Field");
    }

    @Test
    public void drawsPlotsOnMapAndExportsPicture() {
        JsonObject q = teamReq("[5]", 3, "[6,7]");
        open("admin", "admin123");
        click(row(rows(0), str(q, "requirements_name")).findViewById(R.id.patchDisplay));
        PatchDisplayActivity map = (PatchDisplayActivity) next(PatchDisplayActivity.class);
        WebView web = map.findViewById(R.id.mWebView);
        // The map page loads first; the list is cleared, then the page is marked finished by hand.
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        RecordingWebView.urls.clear();
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
        // Two plot fields give exactly two addarealatlng calls, checked in order.
        assertTrue(Screens.waitFor(() -> RecordingWebView.urls.size() == 2));
        assertTrue(RecordingWebView.urls.get(0).startsWith("javascript:addarealatlng(\"30.2861,120.1201;"));
        assertTrue(RecordingWebView.urls.get(1).startsWith("javascript:addarealatlng(\"30.2901,120.1201;"));

        // Counts existing .jpg files first, so the export must add exactly one, and every file
        // must be non-empty.
        File dir = new File(FileUtil.getImagePath());
        int before = dir.exists() ? dir.listFiles((d, n) -> n.endsWith(".jpg")).length : 0;
        web.layout(0, 0, 320, 400); // the host's layout pass (Robolectric's WebView measures 0x0)
        click(toolbarText(map, map.getString(R.string.export_pic)));
        assertTrue(Screens.waitFor(() -> map.getString(R.string.export_image_success).equals(toast())));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(before + 1, files.length);
        for (File f : files) assertTrue(f.length() > 0);
    }

    @Test
    public void mapWithoutPlotsCentresOnStoredLocation() {
        JsonObject q = teamReq("[5]", 3, "[]");
        Screens.login("admin", "admin123");
        // With no fields, the map must centre on the stored location, passed as the two strings
        // "30.25" and "120.5".
        SharedPreferenceHelper.saveLatLng(new LatLng(30.25, 120.5));
        PatchDisplayActivity map = Screens.start(new Intent(Screens.app(), PatchDisplayActivity.class).putExtra("reqId", str(q, "requirement_id")));
        RecordingWebView.urls.clear();
        WebView web = map.findViewById(R.id.mWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/index.html");
        assertTrue(Screens.waitFor(() -> RecordingWebView.urls.contains("javascript:setMapCenterPosition(\"30.25\",\"120.5\")")));
    }
}
