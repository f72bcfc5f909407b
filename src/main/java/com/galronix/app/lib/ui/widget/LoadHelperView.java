/*
 * Vertical linear layout that inflates its picture and text children into itself and centres them.
 * Every public method goes through show(), which sets both views. loadError uses the error
 * picture, and each loadEmpty variant uses the empty picture with the message for one kind of
 * list. Only a Context constructor exists, so the view is made in code, not from XML.
 */
package com.galronix.app.lib.ui.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.app.lib.ui.R;

/**
 * Placeholder content of a refresh layout: a picture and a text for an empty list or a failed load.
 */
public class LoadHelperView extends LinearLayout {

    private final ImageView ivState;
    private final TextView tvState;

    public LoadHelperView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this as the root attaches the layout's views here, which is why the
        // findViewById calls below find them.
        inflate(context, R.layout.view_load_helper, this);
        ivState = findViewById(R.id.iv_load_state);
        tvState = findViewById(R.id.tv_load_state);
    }

    /**
     * Both views are set on every call, so a new state fully replaces the earlier picture and
     * text.
     */
    private void show(@DrawableRes int image, @StringRes int text) {
        ivState.setImageResource(image);
        tvState.setText(text);
    }

    public void loadError() {
        show(R.drawable.lib_ic_load_error, R.string.load_error);
    }

    public void loadEmptyTask() {
        show(R.drawable.lib_ic_load_empty, R.string.load_empty_task);
    }

    public void loadEmptyDemand() {
        show(R.drawable.lib_ic_load_empty, R.string.load_empty_demand);
    }

    public void loadEmptyCustomer() {
        show(R.drawable.lib_ic_load_empty, R.string.load_empty_customer);
    }

    public void loadEmptyShortcut() {
        show(R.drawable.lib_ic_load_empty, R.string.load_empty_shortcut);
    }

    public void loadEmptyDispatch() {
        show(R.drawable.lib_ic_load_empty, R.string.load_empty_dispatch);
    }

    public void loadEmptyContract() {
        show(R.drawable.lib_ic_load_empty, R.string.load_empty_contract);
    }

    public void loadEmptyTeamWork() {
        show(R.drawable.lib_ic_load_empty, R.string.load_empty_team_work);
    }

    public void loadEmptyMessage() {
        show(R.drawable.lib_ic_load_empty, R.string.load_empty_message);
    }

    public void loadEmptyOperate() {
        show(R.drawable.lib_ic_load_empty, R.string.load_empty_operate);
    }
}
