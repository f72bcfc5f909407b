package com.galronix.app.lib.ui.qumui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galronix.app.lib.ui.R;

/**
 * Loading tip (spinner and text) shown while a request runs; one at a time.
 */
public class Tip {

    private static Dialog sDialog;

    /** The first message, when given and not empty, replaces the default "Loading…" text. */
    public static void showLoading(Context context, String... msg) {
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.lib_tip_loading, null);
        if (msg != null && msg.length > 0 && !TextUtils.isEmpty(msg[0])) {
            ((TextView) view.findViewById(R.id.tv_tip)).setText(msg[0]);
        }
        sDialog = new Dialog(context, R.style.TipDialog);
        sDialog.setContentView(view);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
