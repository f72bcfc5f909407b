package com.galronix.app.lib.common.utils;

import android.text.TextUtils;

public class StringUtil {

    /**
     * "release" gives "Release"; the rest of the text is kept as it is.
     */
    public static String initialUpperCase(String s) {
        if (TextUtils.isEmpty(s)) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }
}
