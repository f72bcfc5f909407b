/*
 * Tests the flyer's task list, TaskManagerActivity with an executing and a finished tab, and the
 * task detail screen with its map WebView and flight panel. Before each test, open clears the
 * recorded URLs and adds a contract requirement with a unique name; task then adds a task of user
 * 5 on field 4 under it, and login starts the list screen. RecordingWebView replaces the WebView
 * shadow for this class, keeping every loadUrl, including the javascript: calls that draw the map,
 * in a static list the assertions search. detail opens a task from the list and fires
 * onPageFinished so those drawing calls start.
 */
package com.galronix.app.crm.task;

import static com.galronix.app.crm.task.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(CrmTestRunner.class)
@Config(shadows = TaskManagerTest.RecordingWebView.class)
public class TaskManagerTest {
    /** Keeps every URL a WebView is asked to load (the map page and each JS call). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView and every test; open clears it, which makes
         * urls.get(0) the current test's first load.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // Records before delegating, so the base shadow still tracks the last loaded URL.
            urls.add(url);
            super.loadUrl(url);
        }
    }

    TaskManagerActivity screen;
    /**
     * Name of the requirement open seeds; task and detail find it by this name.
     */
    String requirement;

    @Before
    public void open() {
        RecordingWebView.urls.clear();
        requirement = "Task" + System.nanoTime();
        add(CrmTestRunner.server.store().requirements, "requirement_id", "{requirements_name:'" + requirement
                + "',kind:'contract',contract_id:5,crop_type:'水稻',work_date:1718841600000,requirement_state:3,team_id:1,op_ids:[5],creator_id:1,field_ids:[4],create_at:0,servs_id:1}");
    }

    void login(String account, String password) {
        Screens.login(account, password);
        screen = Screens.start(new Intent(Screens.app(), TaskManagerActivity.class));
    }

    /** A task of flyer1 (user 5) on field 4 under this test's own requirement. */
    JsonObject task(int legsDone) {
        // Looks up the id that add assigned to this test's requirement; get throws if open has not
        // run.
        long rid = CrmTestRunner.server.store().requirements.stream().filter(q -> q.get("requirements_name").getAsString().equals(requirement))
                .findFirst().get().get("requirement_id").getAsLong();
        // legs_done counts against leg_num 2: 2 means all legs flown, 1 leaves one short.
        // work_time 3725 seconds is what the panel shows as 1h2min5s (3600 + 120 + 5).
        return add(CrmTestRunner.server.store().tasks, "task_id", "{task_code:'TT" + System.nanoTime() + "',requirement_id:" + rid
                + ",field_id:4,op_id:5,creator_id:1,state:'E',create_at:" + System.currentTimeMillis() + ",leg_num:2,legs_done:" + legsDone
                + ",uav_name:'GX-T',work_time:3725,distance:'12.345',chemical_used:'3.5',flow_rate:'1.2',height:'2.5',velocity:'5.0',flight_height:'2.4',flight_speed:'4.8'}");
    }

    RecyclerView rows(TaskManagerFragment tab) {
        // Reads the fragment's recyclerview field directly instead of searching its view.
        return tab.recyclerview;
    }

    /** Opens the detail of this test's task from the executing list and lets the map page finish loading. */
    TaskDetailActivity detail() {
        // Tapping the row of this test's requirement starts the detail; startNext waits up to 2000
        // ms for it.
        click(row(rows(screen.excuteTaskFragment), requirement));
        TaskDetailActivity detail = Screens.startNext(2000);
        WebView web = detail.findViewById(R.id.webView);
        // The first recorded URL must be the bundled map page; Robolectric's WebView renders
        // nothing, so the test fires onPageFinished itself to begin the drawing calls.
        assertEquals("file:///android_asset/index.html", RecordingWebView.urls.get(0));
        ((ShadowWebView) Shadow.extract(web)).getWebViewClient().onPageFinished(web, RecordingWebView.urls.get(0));
        return detail;
    }

    @Test
    public void listsMyTasksInTwoTabs() {
        login("flyer1", "flyer123");
        // The seeded executing task must show field, crop and area labels on its row.
        View executing = row(rows(screen.excuteTaskFragment), "水稻病虫害防治");
        assertTrue(shows(executing, "Field: 南湾稻田") && shows(executing, "Crop: Rice") && shows(executing, "Area: 4.0"));
        RecyclerView pictures = executing.findViewById(R.id.showimg);
        // Pictures load asynchronously; tapping the first one must open a dialog.
        assertTrue(Screens.waitFor(() -> pictures.getChildCount() > 0));
        click(pictures.getChildAt(0));
        assertTrue(dialog().isShowing());
        row(rows(screen.finishedTaskFragment), "West field weeding");
        // A finished task must not also be listed among executing ones.
        assertNull(find(rows(screen.excuteTaskFragment), "West field weeding"));
    }

    @Test
    public void emptyTasksShowEmptyView() {
        login("flyer4", "flyer123");
        // An account without tasks ends with both lists hidden.
        assertTrue(Screens.waitFor(() -> !rows(screen.excuteTaskFragment).isShown() && !rows(screen.finishedTaskFragment).isShown()));
    }

    @Test
    public void finishesTaskFromList() {
        JsonObject t = task(2);
        login("flyer1", "flyer123");
        // Ending a task from its row and confirming removes it from the executing tab and stores
        // state "F".
        click(row(rows(screen.excuteTaskFragment), requirement).findViewById(R.id.tv_end_task));
        confirm();
        assertTrue(Screens.waitFor(() -> find(rows(screen.excuteTaskFragment), requirement) == null));
        assertEquals("F", str(t, "state"));
    }

    @Test
    public void taskDetailDrawsMapAndShowsFigures() {
        task(2);
        login("flyer1", "flyer123");
        TaskDetailActivity detail = detail();
        assertTrue(Screens.waitFor(() -> {
            // Each poll idles the main looper for 250 ms so delayed posts run, then counts the
            // addbararealatlng calls; exactly two are expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return RecordingWebView.urls.stream().filter(u -> u.startsWith("javascript:addbararealatlng('30.")).count() == 2;
        }));
        List<String> calls = RecordingWebView.urls;
        // The area call must end with the contact's name and phone as quoted arguments.
        assertTrue(calls.toString(), calls.stream().anyMatch(u -> u.startsWith("javascript:addarealatlng('30.") && u.endsWith("','孙丽','13800000005')")));
        assertTrue(calls.stream().anyMatch(u -> u.startsWith("javascript:latlngaddflietleg('30.")));
        assertTrue(calls.stream().anyMatch(u -> u.startsWith("javascript:addactualflyline('30.") && u.contains(",1,1;")));
        View panel = detail.findViewById(R.id.rl_flight_param);
        // Panel formatting traced from task: work_time 3725 gives 1h2min5s, distance 12.345 shows
        // as 12.35 m, chemical_used 3.5 as "3.5 L", leg_num 2 as "Legs: 2".
        assertTrue(Screens.waitFor(() -> shows(panel, "1h2min5s")));
        assertTrue(shows(panel, "3.5 L") && shows(panel, "12.35 m") && shows(panel, "GX-T") && shows(panel, "Legs: 2") && shows(panel, "Executing"));
        assertTrue(detail.findViewById(R.id.finish).isShown());
    }

    @Test
    public void recreatedScreensKeepOnePanelAndRefreshTheirTabs() {
        JsonObject t = task(2);
        login("flyer1", "flyer123");
        // Builds the detail directly from extras, then recreates it: the panel container must
        // still hold exactly one child, and it must be the fragment the activity reports.
        ActivityController<TaskDetailActivity> detail = Robolectric.buildActivity(TaskDetailActivity.class, new Intent(Screens.app(), TaskDetailActivity.class)
                .putExtra("taskId", str(t, "task_id")).putExtra("taskCode", str(t, "task_code")).putExtra("state", "E")).setup();
        detail.recreate();
        assertEquals(1, ((android.view.ViewGroup) detail.get().findViewById(R.id.rl_flight_param)).getChildCount());
        assertSame(detail.get().getFragment(), detail.get().getSupportFragmentManager().findFragmentById(R.id.rl_flight_param));

        // The recreated list screen must still react to onActivityResult by reloading, so the
        // seeded requirement shows again in the executing tab.
        ActivityController<TaskManagerActivity> list = Robolectric.buildActivity(TaskManagerActivity.class, new Intent(Screens.app(), TaskManagerActivity.class)).setup();
        list.recreate();
        screen = list.get();
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent());
        row(rows(screen.excuteTaskFragment), requirement);
    }

    @Test
    public void completesTaskFromDetailAndReloadsBothTabs() {
        JsonObject t = task(2);
        login("flyer1", "flyer123");
        TaskDetailActivity detail = detail();
        // With all legs flown, finish asks the confirm_complete_task question; confirming closes
        // the detail with RESULT_OK and stores "F".
        click(detail.findViewById(R.id.finish));
        assertTrue(Screens.waitFor(() -> dialog() != null && shows(dialog().getWindow().getDecorView(), detail.getString(R.string.confirm_complete_task))));
        confirm();
        assertTrue(Screens.waitFor(detail::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("F", str(t, "state"));
        // Hands the detail's result back to the list screen, which then moves the row to the
        // finished tab.
        shadowOf(screen).receiveResult(detail.getIntent(), Activity.RESULT_OK, new Intent());
        row(rows(screen.finishedTaskFragment), requirement);
        assertTrue(Screens.waitFor(() -> find(rows(screen.excuteTaskFragment), requirement) == null));
    }

    @Test
    public void incompleteLegsAskForReason() {
        // One leg of two flown, so finishing asks for a reason instead of a plain confirmation.
        JsonObject t = task(1);
        login("flyer1", "flyer123");
        TaskDetailActivity detail = detail();
        click(detail.findViewById(R.id.finish));
        assertTrue(Screens.waitFor(() -> dialog() != null && dialog().findViewById(R.id.etReason) != null));
        View ok = dialog().findViewById(R.id.btn_confirm);
        // OK stays disabled until the checkbox is ticked and a reason typed; the reason is stored
        // on the task with state "F".
        assertFalse(ok.isEnabled());
        ((CheckBox) dialog().findViewById(R.id.isNoFlyingUav)).setChecked(true);
        ((EditText) dialog().findViewById(R.id.etReason)).setText("Battery low");
        assertTrue(ok.isEnabled());
        click(ok);
        assertTrue(Screens.waitFor(detail::isFinishing));
        assertEquals("F", str(t, "state"));
        assertEquals("Battery low", str(t, "reason"));
    }
}
