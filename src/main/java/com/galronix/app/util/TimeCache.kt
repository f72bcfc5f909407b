package com.galronix.app.util

import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Remembers a key for a limited time so callers can tell whether it is already held; an entry is
 * removed by an RxJava timer after the given delay.
 */
object TimeCache {
    private val cache = ConcurrentHashMap<Any, Any>()

    /**
     * 是否可以记住值
     */
    fun tryPut(key: Any, value: Any, time: Long, timeUnit: TimeUnit): Boolean {
        // putIfAbsent checks and inserts atomically, so only one concurrent caller per key gets
        // true and starts a timer.
        return if (cache.putIfAbsent(key, value) == null) {
            Observable.timer(time, timeUnit).subscribe { cache.remove(key) }
            true
        } else {
            false
        }
    }
    fun cacheSize(): Int {
        return cache.size
    }
}
