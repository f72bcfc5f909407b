/*
 * Makes the status bar transparent and lets content lie under it, then sizes a placeholder view to
 * the bar's height so the content can start just below it.
 */
package com.galronix.app.lib.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be off, or setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Content is laid out under the status bar, and the layout stays the same when system
            // bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Required for the window to paint its own status bar colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before Lollipop only a translucent bar is possible.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Gives the placeholder view the status bar's height, so content starts below the bar.
     */
    public static void buildStatuSpace(Activity activity, View space) {
        // Looks up the platform's status bar height dimension by name.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The view must already have layout params, as it does once it is inflated into a parent.
        ViewGroup.LayoutParams params = space.getLayoutParams();
        // When the dimension is missing, the height is 0 and the placeholder takes no space.
        params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        space.setLayoutParams(params);
    }
}
