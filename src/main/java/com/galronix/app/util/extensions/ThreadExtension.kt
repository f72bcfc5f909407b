/*
 * Hands a block to the Android main thread, RxJava's io or computation scheduler, a delayed
 * computation task, or one shared single-thread executor.
 */
package com.galronix.app.util.extensions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Core and maximum size are both 1 and the queue is unbounded, so flowThread tasks wait their turn
 * and run one at a time in submission order.
 */
private val PUBLISH_THREAD = ThreadPoolExecutor(1, 1, 1000, TimeUnit.MILLISECONDS, LinkedBlockingQueue())

inline fun mainThread(crossinline block: () -> Unit) {
    // Runs the block at once on a thread named main; any other thread posts it to the main thread
    // to run later.
    if (Thread.currentThread().name == "main") {
        block()
    } else {
        AndroidSchedulers.mainThread().scheduleDirect { block() }
    }
}

inline fun ioThread(crossinline block: () -> Unit) {
    Schedulers.io().scheduleDirect { block() }
}

fun computationThread(block: () -> Unit) {
    Schedulers.computation().scheduleDirect { block() }
}


fun delay(t: Long, block: () -> Unit) {
    Schedulers.computation().scheduleDirect({
        block()
    }, t, TimeUnit.MILLISECONDS)
}

// 一个简单的发布订阅所用的线程池
fun flowThread(runnable: () -> Unit) {
    PUBLISH_THREAD.execute { runnable() }
}
