package com.galronix.app.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galronix.app.lib.ui.R;

/**
 * Dialog that shows the given view full width at the bottom of the screen.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(@NonNull Context context, View contentView) {
        super(context, R.style.BottomDialog);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
