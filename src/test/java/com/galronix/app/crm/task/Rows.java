package com.galronix.app.crm.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galronix.app.crm.CrmTestRunner;
import com.galronix.app.crm.R;
import com.galronix.app.crm.Screens;
import com.galronix.app.wheelview.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Test helpers of the requirement and task screens: list rows, the dialog on top, records in the stand-in. */
public final class Rows {
    private Rows() {
    }

    /** The row of the list that shows the text, waited for; fails when none comes. */
    public static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        Screens.waitFor(() -> (found[0] = find(list, text)) != null);
        if (found[0] == null) throw new AssertionError("no row with '" + text + "' in " + Screens.texts(list));
        return found[0];
    }

    /** The row showing the text, scrolling the list through its items. */
    public static View find(RecyclerView list, String text) {
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int p = 0; p < n; p++) {
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int i = 0; i < list.getChildCount(); i++)
                if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    public static boolean shows(View root, String text) {
        return Screens.texts(root).stream().anyMatch(t -> t.contains(text));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog on top once it shows the view id (a loading tip may come first). */
    public static Dialog dialogWith(int id) {
        Screens.waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog();
    }

    /** A deliberate tap: the app's repeat-tap guards (keyed by view id, shared by all tests) are reset first. */
    public static void click(View v) {
        com.galronix.app.lib.ui.dialog.LimitClick.INSTANCE.getMap().clear();
        com.galronix.app.lib.common.utils.LimitClick.INSTANCE.getMap().clear();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the date picker of a create dialog, sets the wheels (a negative day keeps it) and submits. */
    public static void pickDate(Dialog create, int yearIndex, int dayIndex) {
        click(create.findViewById(R.id.tv_time));
        Dialog picker = dialog();
        ((WheelView) picker.findViewById(R.id.wv_year)).setCurrentItem(yearIndex);
        if (dayIndex >= 0) ((WheelView) picker.findViewById(R.id.wv_day)).setCurrentItem(dayIndex);
        click(picker.findViewById(R.id.btn_picker_submit));
    }

    /**
     * Picks a date before now in a create dialog's picker (this year and next only): yesterday; on 1 January, today,
     * once the minute of the time of day that the picker keeps has passed.
     */
    public static void pickPastDate(Dialog create) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        click(create.findViewById(R.id.tv_time));
        Dialog picker = dialog();
        if (yesterday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            ((WheelView) picker.findViewById(R.id.wv_month)).setCurrentItem(yesterday.get(Calendar.MONTH));
            ((WheelView) picker.findViewById(R.id.wv_day)).setCurrentItem(yesterday.get(Calendar.DAY_OF_MONTH) - 1);
        } else {
            long minute = System.currentTimeMillis() / 60000;
            while (System.currentTimeMillis() / 60000 == minute) Screens.waitFor(() -> false, 200);
        }
        click(picker.findViewById(R.id.btn_picker_submit));
    }

    /** Clicks the confirm button of the dialog on top. */
    public static void confirm() {
        click(dialog().findViewById(R.id.btn_confirm));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Adds a record to the stand-in's store with the next free id under idKey; returns it. */
    public static JsonObject add(List<JsonObject> into, String idKey, String json) {
        synchronized (CrmTestRunner.server.store()) {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            long id = into.stream().mapToLong(x -> x.get(idKey).getAsLong()).max().orElse(0) + 1;
            o.addProperty(idKey, id);
            into.add(o);
            return o;
        }
    }

    public static String str(JsonObject o, String key) {
        synchronized (CrmTestRunner.server.store()) {
            return o.get(key).getAsString();
        }
    }
}
