/*
 * Shows short or long toasts through the application context, so callers need no Context of their
 * own.
 */
package com.galronix.app.lib.common.utils;

import android.widget.Toast;

import com.galronix.app.lib.common.config.AppConfig;

/**
 * Toast 提示
 */
public class ToastUtil {

    /**
     * The int overloads take a string resource id; each call makes a new toast, so rapid calls
     * queue up rather than replace each other.
     */
    public static void showShort(int content) {
        Toast.makeText(AppConfig.getApplication(), content, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String content) {
        Toast.makeText(AppConfig.getApplication(), content, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int content) {
        Toast.makeText(AppConfig.getApplication(), content, Toast.LENGTH_LONG).show();
    }

    public static void showLong(String content) {
        Toast.makeText(AppConfig.getApplication(), content, Toast.LENGTH_LONG).show();
    }
}
