package com.galronix.app.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galronix.app.crm.login.LoginPresenter;
import com.galronix.app.crm.login.LoginView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in tests: run the main looper, start the activities the app asks for, read the screen. */
public final class Screens {
    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads); false after ms. */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 5000);
    }

    /** The next activity intent the app started, waited for; null if none came. */
    public static Intent nextStarted(long ms) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    /** Starts an activity for the intent (explicit or resolved from the manifest) as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            Class<T> c = (Class<T>) Class.forName(name);
            T a = Robolectric.buildActivity(c, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the next activity the app asks for; fails if none is asked for within ms. */
    public static <T extends Activity> T startNext(long ms) {
        Intent next = nextStarted(ms);
        if (next == null) throw new AssertionError("no activity was started");
        return start(next);
    }

    public static void type(View textInputOrEdit, String text) {
        EditText e = textInputOrEdit instanceof EditText ? (EditText) textInputOrEdit
                : ((android.support.design.widget.TextInputLayout) textInputOrEdit).getEditText();
        e.setText(text);
    }

    /** Texts the user sees: shown TextViews (hints of empty fields in brackets). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof android.support.design.widget.TextInputLayout) {
            android.support.design.widget.TextInputLayout t = (android.support.design.widget.TextInputLayout) v;
            if (t.getHint() != null && t.getEditText() != null && t.getEditText().length() == 0) out.add("[" + t.getHint() + "]");
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) out.add(t.getText().toString());
            else if (t.getHint() != null) out.add("[" + t.getHint() + "]");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Logs in as the app does (LoginPresenter stores token, person and user); fails when that does not succeed. */
    public static void login(String account, String password) {
        boolean[] done = {false};
        new LoginPresenter(new LoginView() {
            public void loginSuccess() {
                done[0] = true;
            }

            public void startRequest(String... str) {
            }

            public void stopRequest() {
            }

            public void showToast(String str) {
            }

            public void showToast(int id) {
            }
        }).login(account, password);
        if (!waitFor(() -> done[0], 8000)) throw new AssertionError("login failed for " + account);
    }
}
