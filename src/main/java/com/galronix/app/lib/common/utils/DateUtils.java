/*
 * Creates date formats for the default locale and formats a count of seconds through DateUtil.
 */
package com.galronix.app.lib.common.utils;

import com.galronix.app.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    public static SimpleDateFormat getDateFormat(String pattern) {
        // Builds a new instance on each call, so no SimpleDateFormat, which is not thread-safe, is
        // shared.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Remaining seconds as HH:mm:ss.
     */
    public static String getRemainTimeStr(long seconds) {
        return DateUtil.formatSecond(seconds);
    }
}
