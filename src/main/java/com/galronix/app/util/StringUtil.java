package com.galronix.app.util;

public class StringUtil {

    /**
     * Drops one trailing occurrence of last: ("a,b,", ",") gives "a,b".
     */
    public static String clearLastString(String s, String last) {
        if (s != null && last != null && !last.isEmpty() && s.endsWith(last)) {
            return s.substring(0, s.length() - last.length());
        }
        return s;
    }
}
