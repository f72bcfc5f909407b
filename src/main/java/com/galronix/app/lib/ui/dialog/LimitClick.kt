/*
 * Reports whether a view is clicked again within RATE milliseconds of its last click, keeping each
 * view id's last click time in one shared map.
 */
package com.galronix.app.lib.ui.dialog

import android.view.View

/**
 * Description  快速点击
 *
 */
object LimitClick {
    var map: HashMap<Int,Long> = hashMapOf()
    var RATE:Int = 1000
        private set
    init {
        RATE = 1000
    }
    /**
     * 是否重复点击检测
     */
    @JvmStatic
    fun isFrequentClick(view: View): Boolean {
        val now = System.currentTimeMillis()
        val isFrequent = if (map.containsKey(view.id)) {
            now - map.get(view.id)!! < RATE
        } else {
            false
        }
        // The time is stored even for a rejected click, so tapping every 600 ms keeps being
        // rejected after the first tap.
        map[view.id] = now
        return isFrequent
    }
}
