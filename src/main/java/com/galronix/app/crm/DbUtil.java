/*
 * Stores a single identifier string under the key imei in a private preferences file named
 * protected, opened through the application context from AppConfig, so saveIMEI and getIMEI need
 * no Context argument.
 */
package com.galronix.app.crm;

import android.content.Context;
import android.content.SharedPreferences;

import com.galronix.app.lib.common.config.AppConfig;

public class DbUtil {
    private static final String KEY_IMEI = "imei";

    private static final String KEY_SP_PROTECTED_NAME = "protected";
    private static final String KEY_SP_PUBLIC_NAME = "userInfo";

    private static Context getContext() {
        return AppConfig.getApplication();
    }

    private static SharedPreferences getPrtectedSharedPreferences() {
        return getContext().getSharedPreferences(KEY_SP_PROTECTED_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferences() {
        return getContext().getSharedPreferences(KEY_SP_PUBLIC_NAME, Context.MODE_PRIVATE);
    }
    public static void saveIMEI(String name) {
        SharedPreferences.Editor editor = getPrtectedSharedPreferences().edit();
        editor.putString(KEY_IMEI, name);
        // commit writes synchronously before returning, so a getIMEI called right afterwards sees
        // the new value; its boolean result is ignored.
        editor.commit();
    }
    public static String getIMEI() {
        SharedPreferences sharedPreferences = getPrtectedSharedPreferences();
        // Yields an empty string when nothing has been saved yet.
        return sharedPreferences.getString(KEY_IMEI, "");
    }
}
