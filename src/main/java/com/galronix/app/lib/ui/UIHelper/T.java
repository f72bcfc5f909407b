/*
 * Shows toasts through one shared static Toast, replacing its text and duration on later calls so
 * a new message displaces the current one instead of queuing behind it.
 */
package com.galronix.app.lib.ui.UIHelper;

import android.content.Context;
import android.widget.Toast;

public class T {

    /**
     * Created on the first call of either show method and then kept in this static field.
     */
    private static Toast mToast;

    public static void showShort(Context context, CharSequence message) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showShort(Context context, int message) {
        // Resolves the resource id with the given context's resources, then delegates; an unknown
        // id throws Resources.NotFoundException.
        showShort(context, context.getResources().getString(message));
    }

    /**
     * The reused toast keeps the context of its first creation; its duration is set on each call.
     */
    public static void showLong(Context context, CharSequence message) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public static void showLong(Context context, int message) {
        showLong(context, context.getResources().getString(message));
    }
}
