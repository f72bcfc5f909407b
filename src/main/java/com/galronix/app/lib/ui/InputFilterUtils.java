package com.galronix.app.lib.ui;

import android.text.InputFilter;

import java.util.regex.Pattern;

/**
 * Input filters (a filter refuses the whole typed or pasted text that holds a forbidden character)
 * and phone number checks.
 */
public class InputFilterUtils {

    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？《》]");
    private static final Pattern EMOJI = Pattern.compile("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}]");

    public static InputFilter emojiFilter = refuse(EMOJI);

    public static InputFilter numberFilter = refuse(Pattern.compile("[^0-9]"));

    private static InputFilter refuse(Pattern pattern) {
        return (source, start, end, dest, dstart, dend) ->
                pattern.matcher(source.subSequence(start, end)).find() ? "" : null;
    }

    public static InputFilter getSpecialFilter() {
        return refuse(SPECIAL);
    }

    /** No spaces or line breaks. */
    public static InputFilter forbidspaceLine() {
        return refuse(Pattern.compile("\\s"));
    }

    /** A plain decimal number with at most {@code decimals} digits after the point. */
    public static InputFilter getMDecimalNumber(int decimals) {
        Pattern number = Pattern.compile("\\d*(\\.\\d{0," + decimals + "})?");
        return (source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            return number.matcher(result).matches() ? null : "";
        };
    }

    /** Mobile number: 11 digits starting with 13..19. */
    public static boolean isMobile(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    /** Landline: optional area code (0 and 2-3 digits, optional "-") and 7-8 digits. */
    public static boolean isPhone(String text) {
        return text != null && text.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }
}
