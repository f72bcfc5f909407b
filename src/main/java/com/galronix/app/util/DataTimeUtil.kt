/*
 * Converts a millisecond duration into whole seconds, minutes, hours, days, months and years by
 * chained integer division, so every step truncates toward zero.
 */
package com.galronix.app.util

object DataTimeUtil {

    /**
     * 将毫秒时间戳转换成秒
     */
    fun toSeconds(date: Long): Long {
        return date / 1000
    }
    fun toMinutes(date: Long): Long {
        return toSeconds(date) / 60
    }

    /**
     * 将毫秒时间戳转换成小时
     */
    fun toHours(date: Long): Long {
        return toMinutes(date) / 60
    }

    /**
     * 将毫秒时间戳转换成天
     */
    fun toDays(date: Long): Long {
        return toHours(date) / 24
    }

    /**
     * 将毫秒时间戳转换成月
     */
    fun toMonths(date: Long): Long {
        // A month counts as 30 days and a year as 365, so 40 days gives 1 month and 0 years.
        return toDays(date) / 30
    }


    /**
     * 将毫秒时间戳转换成年
     */
    fun toYears(date: Long): Long {
        return toDays(date) / 365
    }
}
