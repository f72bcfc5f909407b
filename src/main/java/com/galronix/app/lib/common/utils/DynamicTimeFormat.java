package com.galronix.app.lib.common.utils;

import android.content.Context;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Refresh-header time: the given format (one %s) filled with the time of day for today, with
 * month and day added for earlier days of the year and the year added for earlier years.
 */
public class DynamicTimeFormat extends SimpleDateFormat {
    private final String mFormat;
    private final String mTime;

    public DynamicTimeFormat(Context context, String format) {
        super("HH:mm", Locale.getDefault());
        mFormat = format;
        mTime = android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            applyPattern("yyyy-MM-dd " + mTime);
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            applyPattern("MM-dd " + mTime);
        } else {
            applyPattern(mTime);
        }
        String time = super.format(date, new StringBuffer(), pos).toString();
        return toAppendTo.append(String.format(mFormat, time));
    }
}
