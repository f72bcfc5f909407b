/*
 * Gives static device helpers: dp to pixel conversion, an input filter that drops emoji, screen
 * size, device id, package version, a settings shortcut and a network check. Methods that can fail
 * return 0 or "" instead of throwing.
 */
package com.galronix.app.lib.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;

public class AndroidUtil {

    public static int dp2px(float dp) {
        // Uses the system display metrics, so no context is needed, and adds 0.5 to round: 10 dp
        // at density 1.5 gives 15.5, which casts to 15.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    /**
     * Drops emoji (pictographs, dingbats, joiners) from typed or pasted text.
     */
    public static InputFilter emojiFilter(Context context) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            // Steps by code point, so a surrogate pair is read, and then kept or dropped, as one
            // character.
            for (int i = start; i < end; ) {
                int cp = Character.codePointAt(source, i);
                boolean emoji = (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                        || cp == 0xFE0F || cp == 0x200D;
                if (!emoji) sb.appendCodePoint(cp);
                i += Character.charCount(cp);
            }
            // Returning null keeps the input unchanged; otherwise the filtered text replaces it:
            // "hi😀" (U+1F600) becomes "hi".
            return sb.length() == end - start ? null : sb.toString();
        };
    }

    public static float getDeviceWidth(Context context) {
        // Pixels, returned as a float.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDeviceHight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The telephony device id, or "" when it cannot be read (no permission, no phone).
     */
    public static String getImei(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            // Any failure, such as a missing permission or no telephony service, gives "".
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package cannot be found.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void startToSettings(Context context) {
        // NEW_TASK lets the settings screen start from a context that is not an activity.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
