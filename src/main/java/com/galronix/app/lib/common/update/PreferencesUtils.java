/*
 * Reads and writes long values in the app's default shared preferences.
 */
package com.galronix.app.lib.common.update;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

    /**
     * -1 when the key is absent.
     */
    public static long getLong(Context context, String key) {
        // A stored -1 cannot be told apart from an absent key.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, -1);
    }

    public static boolean putLong(Context context, String key, long value) {
        // commit writes synchronously and returns whether the write succeeded.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }
}
