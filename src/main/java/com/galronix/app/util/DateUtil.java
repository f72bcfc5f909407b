/*
 * Converts between date strings, epoch times and display labels; every method builds its own
 * SimpleDateFormat or Calendar per call, so no formatter is shared between calls. Methods that
 * take a string read a leading "yyyy-MM-dd", and some also read a time. On a parse failure most
 * return the input, a default or the current day rather than throwing. formatAlbumTime sets the
 * JVM default time zone to Asia/Shanghai, so any later code that relies on the default zone,
 * including the other methods here, runs in that zone.
 */
package com.galronix.app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    /**
     * The current epoch time in milliseconds as decimal text, for example a 13-digit string.
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getYearMonthDay(String dateTime) {
        // Splitting on a space turns "2017-11-16 08:30:00" into two parts and keeps the date. Any
        // other count of parts, such as a bare date or text with two spaces, returns the input
        // unchanged.
        String[] ymd = dateTime.split(" ");
        String date = null;
        if (ymd != null && ymd.length == 2) {
            date = ymd[0];
        } else {
            date = dateTime;
        }
        return date;
    }

    /**
     * 返回日期对应的星期
     *
     * @param dateTime
     */
    public static String getWeek(String dateTime) {
        String week = null;
        Calendar c = Calendar.getInstance();
        String[] dateParts = null;
        String dateTransform = null;
        // Only the text before the first space is parsed, so a date with or without a time gives
        // the same weekday.
        dateParts = dateTime.split(" ");
        dateTransform = dateParts[0];
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            c.setTime(formatter.parse(dateTransform));
        } catch (ParseException e) {
            // On a parse failure c still holds the current time, so the weekday of today is
            // returned.
            e.printStackTrace();
        }
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and default covers 7. For example
        // "2017-11-16" gives 5, which is Thursday.
        switch (dayOfWeek) {
            case 1:
                week = "星期日";
                break;
            case 2:
                week = "星期一";
                break;
            case 3:
                week = "星期二";
                break;
            case 4:
                week = "星期三";
                break;
            case 5:
                week = "星期四";
                break;
            case 6:
                week = "星期五";
                break;
            default:
                week = "星期六";
                break;
        }
        return week;
    }

    /**
     * 01-01 这样格式
     *
     * @param dateTime
     * @return
     */
    public static String getM_D(String dateTime) {
        // Only the leading date is read, so "2017-11-16" and "2017-11-16 08:30:00" both give
        // "11-16"; text that is no date comes back as is.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
        formatter = new SimpleDateFormat("MM-dd");
        return formatter.format(date);
    }

    /**
     * 2017-11-16 这样格式
     *
     * @param dateTime
     * @return
     */
    public static String getY_M_d_H_m_s(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not parse comes back as is; for a bare date that is the result.
            return dateTime;
        }
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * 2017-11-16 08:30:00 这样格式
     *
     * @param time
     * @return
     */
    public static String getY_M_d_H_m_s(long time) {
        Date date = new Date(time);
        // HH is the 24-hour clock, in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * 2017-11-16 这样格式
     *
     * @param time
     * @return
     */
    public static String getY_M_d(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * dateFormat is any SimpleDateFormat pattern. millSec is unboxed, so a null Long throws
     * NullPointerException.
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * Returns 1 when s is later than e, -1 when it is earlier and 0 when they are equal. timeFlag
     * chooses whether both are parsed with seconds or as dates only; for example "2017-11-16"
     * against "2017-11-17" with false gives -1.
     */
    public static int compareDate(String s, String e, boolean timeFlag) {
        DateFormat df = null;
        if (timeFlag) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd");
        }
        try {
            Date dt1 = df.parse(s);
            Date dt2 = df.parse(e);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    public static String[] formatAlbumTime(long time) {
        // The zone must be set before the Calendar.getInstance calls below, which read the default
        // zone.
        System.setProperty("user.timezone", "Asia/Shanghai");
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone.setDefault(tz);
        int type = 0;
        // A 13-digit value is taken as milliseconds and any other length as seconds, so 1510792200
        // is multiplied by 1000.
        if (String.valueOf(time).length() == 13) {
            type = 0;
        } else {
            type = 1; // 秒级时间戳
        }
        Calendar msgDate = Calendar.getInstance();
        Calendar curDate = Calendar.getInstance();

        if (type == 0) {
            msgDate.setTimeInMillis(time);
        } else {
            msgDate.setTimeInMillis(time * 1000L);
        }

        int msgYear = msgDate.get(Calendar.YEAR);
        int msgMonth = msgDate.get(Calendar.MONTH) + 1;
        int msgDay = msgDate.get(Calendar.DAY_OF_MONTH);
        int msgHour = msgDate.get(Calendar.HOUR_OF_DAY);
        int msgMinute = msgDate.get(Calendar.MINUTE);

        int curYear = curDate.get(Calendar.YEAR);
        int curMonth = curDate.get(Calendar.MONTH) + 1;
        int curDay = curDate.get(Calendar.DAY_OF_MONTH);

        // Only the day of month is kept for yesterday and the day before. The checks at 212 and
        // 214 also need the current year and month, so on the 1st a message from the 31st of last
        // month falls to the "MM月dd日" branch.
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_MONTH, -1);
        int yesterday = today.get(Calendar.DAY_OF_MONTH);

        Calendar beforeYesterday = Calendar.getInstance();
        beforeYesterday.add(Calendar.DAY_OF_MONTH, -2);
        int byesterday = beforeYesterday.get(Calendar.DAY_OF_MONTH);

        int curHour = curDate.get(Calendar.HOUR_OF_DAY);
        int curMinute = curDate.get(Calendar.MINUTE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Returns the full "yyyy-MM-dd HH:mm:ss" time plus a label. The branches run from most
        // specific to least: same minute gives "刚刚", then same day, yesterday, the day before and
        // same year.
        if (msgYear == curYear && msgMonth == curMonth && msgDay == curDay && msgHour == curHour && msgMinute == curMinute) {
            return new String[]{sdf.format(msgDate.getTime()), "刚刚"};
        } else if (msgYear == curYear && msgMonth == curMonth && msgDay == curDay) {
            return new String[]{sdf.format(msgDate.getTime()), "今天"};
        } else if (msgYear == curYear && msgMonth == curMonth && msgDay == yesterday) {
            return new String[]{sdf.format(msgDate.getTime()), "昨天"};
        } else if (msgYear == curYear && msgMonth == curMonth && msgDay == byesterday) {
            return new String[]{sdf.format(msgDate.getTime()), "前天"};
        } else if (msgYear == curYear) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
            return new String[]{sdf.format(msgDate.getTime()), sdf1.format(msgDate.getTime())};
        } else {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            return new String[]{sdf.format(msgDate.getTime()), sdf1.format(msgDate.getTime())};
        }
    }

    /**
     * Splits the seconds into hours, minutes and seconds, each padded to two digits. For example
     * 3725 gives ms=5, sm=62, mm=2, hh=1 and the result "01:02:05"; 59 gives "00:00:59"; 360000
     * gives "100:00:00".
     */
    public static String formatSecond(long second) {
        String time = "";
        StringBuilder sb = new StringBuilder();
        long ms = second % 60;
        long sm = second / 60;
        long mm = 0;
        long hh = 0;
        if (sm > 0) {
            mm = sm % 60;
            hh = sm / 60;
            if (hh > 0) {
                time = sb.append(hh >= 10 ? (hh + "") : ("0" + hh)).append(":").append
                        (mm >= 10 ? (mm + "") : ("0" + mm)).append(":")
                        .append(ms >= 10 ? (ms + "") : ("0" + ms)).toString();
            } else {
                time = sb.append("00:").append(mm >= 10 ? (mm + "") : ("0" + mm)).append
                        (":").append(ms >= 10 ? (ms + "") : ("0" + ms)).toString();
            }
        } else {
            time = sb.append("00:00:").append(ms >= 10 ? (ms + "") : ("0" + ms)).toString();
        }
        return time;
    }
}
