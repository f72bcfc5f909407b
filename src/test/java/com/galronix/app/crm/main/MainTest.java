/*
 * Robolectric tests of the home screen against the stub server's in-memory store. Each test
 * creates its own station and user with ownUser, seeds contracts and notices for that user, and
 * then logs in and opens MainActivity through home. Assertions check the screen (menu grid,
 * badges, profile text, notice dot, started intents, dialogs) and also the store (version reports,
 * tokens). Where a test reads or changes store records directly, it holds the store's lock. The
 * version tests change store.version and set it back in a finally block, because
 * versionCheckOffersUpdateAndOpensTheDownload expects an optional update to be offered when home
 * opens.
 */
package com.galronix.app.crm.main;

import static com.galronix.app.crm.Screens.texts;
import static com.galronix.app.crm.Screens.waitFor;
import static com.galronix.app.crm.task.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galronix.app.crm.Constant;
import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.WelcomeActivity;
import com.galronix.app.crm.customer.CustomerManagerActivity;
import com.galronix.app.crm.input.InputMsgRouterActivity;
import com.galronix.app.crm.login.LoginActivity;
import com.galronix.app.crm.message.MessageActivity;
import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.bean.User;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.update.UpdateActivity;
import com.galronix.app.lib.common.utils.LimitClick;
import com.galronix.lib.retrofit.extension.RetrofitFactory;
import com.galronix.lib.retrofit.extension.UserToken;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stubserver.Store;

@RunWith(CrmTestRunner.class)
public class MainTest {
    /**
     * Store of the stub server whose URL the app downloads from; records added here are what the
     * app receives.
     */
    static final Store store = CrmTestRunner.server.store();

    /** A station and a user of its own, so that badges and notices come only from this test's records. */
    public static JsonObject ownUser(String menus) {
        // Up to eight digits from the clock keep the account, station name and phone distinct
        // between calls. For example, n = 4213 gives account st4213 and phone 135 followed by
        // 00004213, eleven digits in all.
        long n = System.nanoTime() % 100000000;
        JsonObject s = add(store.servs, "servs_id", "{servs_name:'Station " + n + "'}");
        // The menus text is pasted as the body of a JSON array, so callers pass quoted paths
        // separated by commas. The user joins the new station through its servs_id, and every
        // login in these tests uses password secret1.
        return add(store.users, "id", "{account:'st" + n + "',password:'secret1',real_name:'Start User',phone:'135" + String.format("%08d", n)
                + "',avatar:'',role_id:'1,3',role_name:'Admin',servs_id:" + s.get("servs_id") + ",can_divide_task:false,menus:[" + menus + "]}");
    }

    /**
     * Clones the first stored contract and binds it to the user's station, with the user as seller
     * and the given contract_state. The grid badges count these contracts per state.
     */
    public static JsonObject contract(JsonObject user, String state) {
        JsonObject k;
        // The deep copy is taken under the store lock and edited outside it, so the template
        // contract itself stays unchanged.
        synchronized (store) {
            k = store.contracts.get(0).deepCopy();
        }
        k.addProperty("contract_state", state);
        k.add("servs_id", user.get("servs_id"));
        k.add("sales_id", user.get("id"));
        return add(store.contracts, "contract_id", k.toString());
    }

    /**
     * Stores a notice for the user, dated now. These tests use type 3 for task notices and type 1
     * for review notices, and pass contractId 0 where no contract is involved.
     */
    public static JsonObject notice(JsonObject user, int type, String content, long contractId) {
        return add(store.notices, "notice_id", "{user_id:" + user.get("id") + ",notice_type:" + type + ",notice_content:'" + content
                + "',notice_date:" + System.currentTimeMillis() + ",contract_id:" + contractId + ",contract_requirement_id:0}");
    }

    /** Logs the user in and opens the home screen as the login screen does. */
    public static MainActivity home(JsonObject user) {
        // The read-notice count and LimitClick's map are process-wide, so they are reset to keep
        // values from an earlier test or session out of this one.
        Constant.setREAD_NOTICE_COUNT(0);
        LimitClick.INSTANCE.getMap().clear();
        Screens.login(str(user, "account"), "secret1");
        return Screens.start(new Intent(Screens.app(), MainActivity.class));
    }

    static String text(MainActivity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    static AlertDialog versionDialog() {
        // Requires the latest AlertDialog to be showing as well, because an earlier, dismissed
        // dialog would pass a plain null check.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void homeShowsGrantedMenusBadgesProfileAndRefreshes() {
        // Six menu paths are granted, yet the grid is expected to show four tiles: the unknown
        // path and /taskDivision produce none.
        JsonObject u = ownUser("'/contractReview','/unknownMenu','/taskDivision','/contractManagement','/leaseContract','/customerManagement'");
        // Two contracts in state 1 and one in state 4: the grid below expects badge 2 on Contract
        // review and badge 1 on Contract management.
        contract(u, "1");
        contract(u, "1");
        contract(u, "4");
        MainActivity m = home(u);
        RecyclerView grid = m.findViewById(R.id.recyclerview);
        // texts lists tile titles in order, with each badge right after its tile's title. Tiles
        // without a badge contribute only their title.
        assertTrue(waitFor(() -> texts(grid).equals(Arrays.asList("Contract review", "2", "Contract management", "1", "Lease contract", "Customer centre"))));
        assertEquals("Start User", text(m, R.id.user_name));
        // The level line is expected to come from role_id 1,3 as two role names joined by 、, not
        // from role_name Admin.
        assertEquals("Administrator、Sales", text(m, R.id.user_level));
        assertEquals(str(u, "phone"), text(m, R.id.user_phone));
        // No notices exist yet, so the dot stays hidden.
        assertFalse(m.findViewById(R.id.noticeTip).isShown());
        // Opening home reports installed version 1 for this user to the server.
        assertTrue(waitFor(() -> store.versionReports.stream().anyMatch(v -> v.get("user_id").equals(u.get("id")) && "1".equals(v.get("currentVersion").getAsString()))));

        // One more state-1 contract and a first notice are added. The pull-to-refresh must then
        // raise the review badge from 2 to 3 and show the dot.
        contract(u, "1");
        notice(u, 3, "您有新的任务请查看", 0);
        ((SmartRefreshLayout) m.findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(waitFor(() -> texts(grid).get(1).equals("3") && m.findViewById(R.id.noticeTip).isShown()));

        // The third tile, Lease contract, only shows a toast. The fourth tile, Customer centre,
        // opens CustomerManagerActivity.
        click(grid.getChildAt(2));
        assertEquals("Coming soon", toast());
        // LimitClick's map is cleared again so that the second tap, made right after the first, is
        // handled like a fresh one.
        LimitClick.INSTANCE.getMap().clear();
        click(grid.getChildAt(3));
        assertEquals(CustomerManagerActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void drawerOpensInputScreensAndLogsOff() {
        // next is a second account, with no notices, used after log-off.
        JsonObject u = ownUser("'/customerManagement'"), next = ownUser("'/customerManagement'");
        notice(u, 3, "您有新的任务请查看", 0);
        notice(u, 3, "您有新的任务请查看", 0);
        MainActivity m = home(u);
        // Once loaded, the two unread notices show the dot.
        assertTrue(waitFor(() -> m.findViewById(R.id.noticeTip).isShown()));
        click(m.findViewById(R.id.notice));
        assertEquals(MessageActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());
        // The password and contract buttons open InputMsgRouterActivity with TYPE_KEY 1 and 4.
        click(m.findViewById(R.id.btn_update_pwd));
        assertEquals(1, Screens.nextStarted(1000).getIntExtra(InputMsgRouterActivity.TYPE_KEY, 0));
        click(m.findViewById(R.id.btn_contract));
        assertEquals(4, Screens.nextStarted(1000).getIntExtra(InputMsgRouterActivity.TYPE_KEY, 0));
        // Log-off is expected to return to LoginActivity within five seconds and empty the local
        // session and getTokenBack. Every access token of this user must also be revoked in the
        // store.
        click(m.findViewById(R.id.btn_logoff));
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());
        assertTrue(m.isFinishing());
        assertFalse(SharedPreferenceHelper.isLogin());
        assertNull(SharedPreferenceHelper.getTokenBack());
        synchronized (store) {
            assertTrue(store.tokens.stream().filter(t -> t.get("user_id").equals(u.get("id")) && "access".equals(t.get("kind").getAsString()))
                    .allMatch(t -> t.get("revoked").getAsBoolean()));
        }
        // The next account, without notices, sees no dot: the read count left with the session.
        Screens.login(str(next, "account"), "secret1");
        MainActivity second = Screens.start(new Intent(Screens.app(), MainActivity.class));
        // Waiting for the phone first makes sure the second account's profile has loaded before
        // the dot is checked.
        assertTrue(waitFor(() -> str(next, "phone").equals(text(second, R.id.user_phone))));
        assertFalse(second.findViewById(R.id.noticeTip).isShown());
    }

    @Test
    public void tokenErrorCodeLogsOff() {
        JsonObject u = ownUser("'/customerManagement'");
        MainActivity m = home(u);
        synchronized (store) {
            // Every token of the user, whatever its kind, is marked expired. The refresh below is
            // then expected to end the session, open WelcomeActivity rather than LoginActivity,
            // and clear the stored user.
            store.tokens.stream().filter(t -> t.get("user_id").equals(u.get("id"))).forEach(t -> t.addProperty("expires", 0L));
        }
        ((SmartRefreshLayout) m.findViewById(R.id.refreshLayout)).autoRefresh();
        assertEquals(WelcomeActivity.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());
        assertTrue(m.isFinishing());
        assertFalse(SharedPreferenceHelper.isLogin());
        assertNull(SharedPreferenceHelper.getUser());
    }

    @Test
    public void versionCheckOffersUpdateAndOpensTheDownload() {
        // The store is at code 2 with min_code 1 (the values versionCheckRules restores) and the
        // installed version is 1, so the update is optional. The positive button only postpones;
        // the negative one starts the download.
        home(ownUser("'/customerManagement'"));
        AlertDialog d = versionDialog();
        assertEquals("New version available", shadowOf(d).getTitle().toString());
        assertTrue(shadowOf(d).getMessage().toString().contains("1.1.0"));
        assertEquals("Later", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent download = Screens.nextStarted(1000);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The APK address is built on the stub server's own base URL.
        assertEquals(CrmTestRunner.server.url() + "/files/apk/crm-1.1.0.apk", download.getDataString());
    }

    @Test
    public void versionCheckRules() {
        MainActivity m = home(ownUser("'/customerManagement'"));
        // The dialog raised by opening home is dismissed so that versionDialog below can only find
        // the one the button raises.
        versionDialog().dismiss();
        try {
            synchronized (store) {
                // Code 1 equals installed version 1, so the button reports that nothing newer
                // exists.
                store.version.addProperty("code", 1);
            }
            click(m.findViewById(R.id.btn_version_update));
            assertTrue(waitFor(() -> "You already have the latest version".equals(toast())));
            synchronized (store) {
                // min_code 2 is above installed version 1, so the dialog must force the update: it
                // offers Exit in place of Later and refuses to be cancelled.
                store.version.addProperty("code", 2);
                store.version.addProperty("min_code", 2);
            }
            click(m.findViewById(R.id.btn_version_update));
            AlertDialog forced = versionDialog();
            assertEquals("Exit", forced.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertFalse(shadowOf(forced).isCancelable());
            forced.dismiss();
        } finally {
            synchronized (store) {
                store.version.addProperty("code", 2);
                store.version.addProperty("min_code", 1);
            }
        }
        // With Robolectric now refusing activities that nothing resolves, the same negative button
        // is expected to open UpdateActivity instead of the bare ACTION_VIEW intent. The version
        // and URL travel as value1 and value2.
        shadowOf(Screens.app()).checkActivities(true);
        click(m.findViewById(R.id.btn_version_update));
        AlertDialog d = versionDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent update = Screens.nextStarted(1000);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("1.1.0", update.getStringExtra("value1"));
        assertEquals(CrmTestRunner.server.url() + "/files/apk/crm-1.1.0.apk", update.getStringExtra("value2"));
    }

    @Test
    public void locationIsStoredForTheMap() {
        // Both location permissions are granted before home opens, and then a GPS fix at 30.25,
        // 120.5 is fed in. The saved position is matched on its latitude text only.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        home(ownUser("'/customerManagement'"));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.25);
        l.setLongitude(120.5);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) Screens.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        assertTrue(waitFor(() -> String.valueOf(SharedPreferenceHelper.getLatLng()).contains("30.25")));
    }

    @Test
    public void extensionRequestsRefreshTheTokenOn401AndRetry() {
        JsonObject u = ownUser("'/customerManagement'");
        // Logs in without opening any screen, then calls the user API directly through the
        // extension's RetrofitFactory.
        Screens.login(str(u, "account"), "secret1");
        String refresh = UserToken.INSTANCE.getRefreshToken();
        BaseResponse<User> r = RetrofitFactory.INSTANCE.getService(CrmRequest.class).getUser().blockingFirst();
        assertEquals("Start User", r.getResult().getUser_name());
        synchronized (store) {
            // The refresh token held after login must end up revoked and replaced, showing that
            // the call went through a token refresh before it succeeded.
            assertTrue(store.tokens.stream().anyMatch(t -> t.get("token").getAsString().equals(refresh) && t.get("revoked").getAsBoolean()));
        }
        assertNotEquals(refresh, UserToken.INSTANCE.getRefreshToken());
    }
}
