/*
 * Tests the login path. It goes from the launcher through the splash to LoginActivity, then to
 * MainActivity once login succeeds, and later launches go straight home. It also covers the local
 * input checks, the storage permission request that comes before login, and the server's refusal
 * messages. tap lets queued work run, types account and password, and presses login. Several tests
 * reuse one LoginActivity for many taps in a row.
 */
package com.galronix.app.crm.login;

import static com.galronix.app.crm.Screens.type;
import static com.galronix.app.crm.task.Rows.click;
import static com.galronix.app.crm.task.Rows.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.crm.main.MainActivity;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

@RunWith(CrmTestRunner.class)
public class LoginTest {
    /**
     * The package manager's launch intent for the app, which the first test shows passes through
     * to LoginActivity.
     */
    static Intent launcher() {
        return Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
    }

    LoginActivity tap(LoginActivity a, String account, String password) {
        // Advances the main looper one second of virtual time before typing, so work queued by
        // setup or by the previous tap runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(a.findViewById(R.id.til_account), account);
        type(a.findViewById(R.id.til_pwd), password);
        click(a.findViewById(R.id.btn_login));
        return a;
    }

    @Test
    public void splashRoutesToLoginThenLoginOpensHomeAndNextStartGoesHome() {
        Screens.start(launcher());
        LoginActivity login = Screens.startNext(5000);
        assertTrue(Screens.texts(login.getWindow().getDecorView()).containsAll(Arrays.asList("[Please enter the account]", "[Please enter the password]", "Log in")));
        // Granting storage permissions before tapping lets login go ahead without asking for them.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(login, "sales", "sales123");
        MainActivity home = Screens.startNext(8000);
        assertTrue(login.isFinishing());
        assertTrue(Screens.waitFor(() -> "Li Na".equals(((TextView) home.findViewById(R.id.user_name)).getText().toString())));
        // After home closes, a new launch goes to MainActivity directly, because the login is
        // remembered.
        home.finish();
        Screens.start(launcher());
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void asksStoragePermissionFirst() {
        LoginActivity a = tap(Robolectric.buildActivity(LoginActivity.class).setup().get(), "admin", "admin123");
        // Without storage permissions, the first tap only asks for them: no other screen starts
        // and no login is stored.
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Screens.nextStarted(1000).getAction());
        assertNull(Screens.nextStarted(1000));
        assertFalse(SharedPreferenceHelper.isLogin());
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // After the grant, the same screen and credentials log in and open MainActivity.
        tap(a, "admin", "admin123");
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(8000).getComponent().getClassName());
        assertTrue(SharedPreferenceHelper.isLogin());
    }

    @Test
    public void inputChecksShowTheirMessages() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] cases = {{"", "secret1", "Please enter the account"}, {"admin", "", "Please enter the password"},
                {"a@b", "secret1", "The e-mail address is not valid"}, {"ad min", "secret1", "The account contains illegal characters"},
                {"admin", "12345", "The password must be 6 to 18 characters"}};
        // Each case is caught locally with its own toast, and none of them triggers a permission
        // request.
        for (String[] c : cases) {
            tap(a, c[0], c[1]);
            assertEquals(c[2], toast());
        }
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void serverAnswersShowTheirMessages() {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An unknown account and a wrong password show the server's own message texts; an account
        // with no menus, or none bound to a station, gets the app's own message.
        String[][] cases = {{"nobody", "secret12", "用户不存在"}, {"sales", "wrong123", "密码错误"},
                {"nomenu", "nomenu123", "This account has no permission to use the app"},
                {"noservs", "noservs123", "This account is not bound to a service station and cannot log in"}};
        for (String[] c : cases) {
            tap(a, c[0], c[1]);
            assertTrue(c[2], Screens.waitFor(() -> c[2].equals(toast())));
        }
        // No screen starts and no login is stored after any refused attempt.
        assertNull(Screens.nextStarted(200));
        assertFalse(SharedPreferenceHelper.isLogin());
    }
}
