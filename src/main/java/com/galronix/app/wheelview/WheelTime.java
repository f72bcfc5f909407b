/*
 * Drives three WheelViews from one Calendar. setPicker stores the hour and minute, builds the year
 * wheel from the current range and moves the year, month and day wheels to the calendar's values.
 * A change on the year or month wheel rebuilds the day wheel for the new month. getTime joins the
 * wheel values and the stored time into text that dateFormat parses.
 */
package com.galronix.app.wheelview;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Year, month and day wheels. The time of day given to setPicker is kept and is part of getTime().
 */
public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public enum Type {
        YEAR_MONTH_DAY
    }

    private final WheelView wvYear, wvMonth, wvDay;
    /**
     * Years used when setRange is not called; a year wheel item is its offset from startYear.
     */
    private int startYear = 1990, endYear = 2100;
    private int hour, minute;

    public WheelTime(View view) {
        wvYear = view.findViewById(R.id.wv_year);
        wvMonth = view.findViewById(R.id.wv_month);
        wvDay = view.findViewById(R.id.wv_day);
        wvMonth.setAdapter(new NumberAdapter(1, 12));
        // If day 31 is selected and the month changes to one with 30 days, index 30 is clamped to
        // 29, so the wheel shows day 30.
        WheelView.OnItemSelectedListener updateDays = index -> updateDays(wvDay.getCurrentItem());
        wvYear.setOnItemSelectedListener(updateDays);
        wvMonth.setOnItemSelectedListener(updateDays);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setPicker(Calendar calendar) {
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        wvYear.setAdapter(new NumberAdapter(startYear, endYear));
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
        // Calendar.MONTH counts from 0, as the month wheel does; the day of month counts from 1,
        // hence the -1 below.
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        updateDays(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /** The day wheel holds the days of the chosen month; a day past its end becomes the last day. */
    private void updateDays(int day) {
        Calendar month = Calendar.getInstance();
        // clear() zeroes the other fields, and the actual maximum follows the calendar's leap-year
        // rule, so February gives 28 or 29.
        month.clear();
        month.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setAdapter(new NumberAdapter(1, days));
        wvDay.setCurrentItem(Math.min(day, days - 1));
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    /** The chosen date in the form of dateFormat. */
    public String getTime() {
        // Numbers are not zero-padded: month item 2, day item 4 and minute 5 give "-3-5" and ":5".
        // SimpleDateFormat ignores the letter count when parsing these delimited numbers, so the
        // text still parses.
        return (startYear + wvYear.getCurrentItem()) + "-" + (wvMonth.getCurrentItem() + 1) + "-"
                + (wvDay.getCurrentItem() + 1) + " " + hour + ":" + minute;
    }

    private static class NumberAdapter implements WheelAdapter<Integer> {
        private final int min, max;

        NumberAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // Inclusive range: 1 to 12 gives 12 items, and item 0 is 1.
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }
    }
}
