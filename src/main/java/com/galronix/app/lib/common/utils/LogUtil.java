/*
 * Thin static wrappers around android.util.Log. The one-argument methods log under the shared tag
 * "-------------->". The two-argument forms take a caller tag, and d and e add that shared tag as
 * a suffix.
 */
package com.galronix.app.lib.common.utils;

import android.util.Log;

/**
 * log 日志数据
 */
public class LogUtil {
    public static final String TAG = "-------------->";


    /**
     * Only static members are used, so the constructor throws if it is ever called, even through
     * reflection.
     */
    private LogUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) { // 信息
        Log.i(TAG, msg);
    }

    public static void d(String msg) { // 调试信息
        Log.d(TAG, msg);
    }

    public static void e(String msg) { // 错误信息
        Log.e(TAG, msg);
    }

    public static void v(String msg) { // 琐碎信息
        Log.v(TAG, msg);
    }

    public static void i(String tag, String msg) { // 信息
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) { // 调试信息
        Log.i(tag + TAG, msg);
    }

    public static void e(String tag, String msg) { // 错误信息
        Log.i(tag + TAG, msg);
    }

    public static void v(String tag, String msg) { // 琐碎信息
        Log.i(tag, msg);
    }


}
