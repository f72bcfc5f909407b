/*
 * Covers three modes of InputMsgRouterActivity: changing the password, rebinding the phone with a
 * verification code, and editing one value that comes back as an activity result. setUp gives each
 * test its own user in the Store, logs in as that user, and builds a plain Activity to launch
 * from. It also clears LimitClick's map, so click records from earlier tests do not carry over.
 * Tests tap buttons, then read field errors, dialog messages, toasts or the stored user.
 */
package com.galronix.app.crm.input;

import static com.galronix.app.crm.Screens.type;
import static com.galronix.app.crm.Screens.waitFor;
import static com.galronix.app.crm.task.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.utils.LimitClick;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubserver.Store;

@RunWith(CrmTestRunner.class)
public class InputMsgRouterTest {
    final Store store = CrmTestRunner.server.store();
    JsonObject user;
    Activity caller;

    /** A user of its own (password and phone changes touch no other test), logged in; a screen to launch from. */
    @Before
    public void setUp() {
        // nanoTime mod 10^8 gives up to eight digits; they name the account and, zero-padded to
        // eight after 137, make an 11-digit phone (n = 4521 gives 13700004521).
        String n = String.valueOf(System.nanoTime() % 100000000);
        user = add(store.users, "id", "{account:'in" + n + "',password:'secret1',real_name:'Input User',phone:'137" + String.format("%08d", Long.parseLong(n))
                + "',avatar:'',role_id:'3',role_name:'Sales',servs_id:1,can_divide_task:false,menus:['/customerManagement']}");
        Screens.login(str(user, "account"), "secret1");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        LimitClick.INSTANCE.getMap().clear();
    }

    InputMsgRouterActivity next() {
        return Screens.startNext(2000);
    }

    /**
     * Returns null when the layout shows no error, else the error text.
     */
    String error(int id, InputMsgRouterActivity s) {
        CharSequence e = ((TextInputLayout) s.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Returns an empty string when no dialog is open or it has no tv_message view, so asserts can
     * compare text without a null check.
     */
    static String message() {
        TextView m = dialog() == null ? null : dialog().findViewById(R.id.tv_message);
        return m == null ? "" : m.getText().toString();
    }

    @Test
    public void changesPassword() {
        // Set in the store before launch, so the screen checks the old password against this
        // value.
        user.addProperty("password", "longsecret12345"); // 15 characters, which login takes too
        InputMsgRouterActivity.launch(caller, InputMsgRouterActivity.TYPE_UPDATE_PWD);
        InputMsgRouterActivity s = next();
        assertTrue(Screens.texts(s.getWindow().getDecorView()).contains("Change password"));
        type(s.findViewById(R.id.til_old_pwd), "longsecret12345");
        type(s.findViewById(R.id.til_new_pwd), "secret22");
        type(s.findViewById(R.id.til_sure_pwd), "secret22");
        click(s.findViewById(R.id.tv_right));
        // The screen closes once the server accepted the change, and the store then holds the new
        // password.
        assertTrue(waitFor(s::isFinishing));
        assertEquals("secret22", str(user, "password"));
    }

    @Test
    public void passwordChecksAndWrongOldPassword() {
        InputMsgRouterActivity.launch(caller, InputMsgRouterActivity.TYPE_UPDATE_PWD);
        InputMsgRouterActivity s = next();
        // Submitting an empty form flags the old password field first.
        click(s.findViewById(R.id.tv_right));
        assertEquals("Please enter the old password", error(R.id.til_old_pwd, s));
        type(s.findViewById(R.id.til_old_pwd), "wrong11");
        // Five characters fail the 6 to 18 length rule on the new password field.
        type(s.findViewById(R.id.til_new_pwd), "abcde");
        click(s.findViewById(R.id.tv_right));
        assertEquals("The password must be 6 to 18 characters", error(R.id.til_new_pwd, s));
        type(s.findViewById(R.id.til_new_pwd), "abcdef");
        type(s.findViewById(R.id.til_sure_pwd), "abcdeg");
        click(s.findViewById(R.id.tv_right));
        // A mismatched confirmation is reported in a dialog, not as a field error, and the stored
        // password is unchanged.
        assertEquals("The two new passwords do not match", message());
        assertEquals("secret1", str(user, "password"));
        type(s.findViewById(R.id.til_sure_pwd), "abcdef");
        click(s.findViewById(R.id.tv_right));
        // With all local checks passing, the server's refusal of the wrong old password appears in
        // the dialog, and the screen stays open.
        assertTrue(waitFor(() -> message().contains("old password is wrong")));
        assertFalse(s.isFinishing());
        assertEquals("secret1", str(user, "password"));
    }

    @Test
    public void changesBoundPhone() {
        // Swaps the user's 137 prefix for 136, so 13700004521 becomes 13600004521: a number unique
        // to this test.
        String phone = "136" + str(user, "phone").substring(3);
        InputMsgRouterActivity.launch(caller, InputMsgRouterActivity.TYPE_UPDATE_CONTRACT);
        InputMsgRouterActivity s = next();
        type(s.findViewById(R.id.til_input_phone), phone);
        click(s.findViewById(R.id.btn_get_code));
        // Waits until the store has recorded a code for the phone and the button shows its 60s
        // countdown.
        assertTrue(waitFor(() -> store.lastCode(phone) != null && "60s".equals(((TextView) s.findViewById(R.id.btn_get_code)).getText().toString())));
        assertEquals("The verification code has been sent", toast());
        assertFalse(s.findViewById(R.id.btn_get_code).isEnabled());
        // Sixty-one seconds of virtual time end the countdown, and the button label goes back to
        // Get code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Get code", ((TextView) s.findViewById(R.id.btn_get_code)).getText().toString());
        // Uses the code the store issued, as the user would type it from the message.
        type(s.findViewById(R.id.til_input_code), store.lastCode(phone));
        click(s.findViewById(R.id.btn_sure_update));
        assertTrue(waitFor(s::isFinishing));
        assertEquals("The bound phone has been changed", toast());
        assertEquals(phone, str(user, "phone"));
        // The saved login account follows the new phone.
        assertEquals(phone, SharedPreferenceHelper.getAccount());
    }

    @Test
    public void phoneChecks() {
        InputMsgRouterActivity.launch(caller, InputMsgRouterActivity.TYPE_UPDATE_CONTRACT);
        InputMsgRouterActivity s = next();
        // Each check fails locally and sets an error on its own field; no code is ever issued for
        // either number.
        click(s.findViewById(R.id.btn_get_code));
        assertEquals("Please enter the phone number", error(R.id.til_input_phone, s));
        type(s.findViewById(R.id.til_input_phone), "12345");
        click(s.findViewById(R.id.btn_get_code));
        assertEquals("The phone number is not valid", error(R.id.til_input_phone, s));
        type(s.findViewById(R.id.til_input_phone), "13612345678");
        click(s.findViewById(R.id.btn_sure_update));
        assertEquals("Please enter the verification code", error(R.id.til_input_code, s));
        assertNull(store.lastCode("12345"));
        assertNull(store.lastCode("13612345678"));
    }

    @Test
    public void editsOneFieldAndReturnsIt() {
        Bundle extras = new Bundle();
        // key becomes the input hint, shown as [Contact tel], and title becomes the screen title.
        extras.putString("key", "Contact tel");
        extras.putString("value", "");
        extras.putString("title", "Edit contact");
        // REQUEST_CONTRACTTEL makes the field check for a phone number: empty input gives the
        // content error and text gives the phone error.
        InputMsgRouterActivity.launchForResult(caller, InputMsgRouterActivity.TYPE_UPDATE_MSG, extras, InputMsgRouterActivity.REQUEST_CONTRACTTEL);
        InputMsgRouterActivity s = next();
        assertTrue(Screens.texts(s.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Edit contact", "[Contact tel]", "OK")));
        click(s.findViewById(R.id.tv_right));
        assertEquals("Please enter the content", error(R.id.til_input, s));
        type(s.findViewById(R.id.til_input), "call me");
        click(s.findViewById(R.id.tv_right));
        assertEquals("Please enter a valid phone number", error(R.id.til_input, s));
        assertFalse(s.isFinishing());
        // Twelve digits are typed, but the result holds the first 11, so the field keeps at most
        // 11 characters.
        type(s.findViewById(R.id.til_input), "139123456789");
        click(s.findViewById(R.id.tv_right));
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("13912345678", shadowOf(s).getResultIntent().getStringExtra(InputMsgRouterActivity.REQUEST_RESULT));
    }
}
