/*
 * Throttles taps per view: isFrequentClick reports a tap as frequent when the same view id was
 * tapped less than RATE (1200) milliseconds earlier.
 */
package com.galronix.app.lib.common.utils

import android.view.View

object LimitClick {

    var map= hashMapOf<Int,Long>()

    val RATE=1200

    @JvmStatic
    fun isFrequentClick(view: View): Boolean {
        var isFrequent = false
        // 记录按钮的id，避免不同按钮之间存在影响
        val id = view.id
        // 获取当前时间节点
        val currentTime = System.currentTimeMillis()
        // 判断是否属于初次点击
        if (map.containsKey(id)) {
            // 根据按钮id获取上一次点击时间
            val lastTime = map[id]!!
            // 两次时间作差
            val time = currentTime - lastTime
            // 判断区间,间隔时间小于设定的频率时，就认为是频繁点击
            if (time < RATE) {
                isFrequent = true
            }
        }
        // 更新点击节点时间
        map[id] = currentTime
        // The time is stored even for a frequent tap, so tapping steadily faster than RATE stays
        // blocked.
        return isFrequent
    }

}
