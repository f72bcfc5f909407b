/*
 * Creates threads named from one static counter, so names continue across all factory instances:
 * eav_thread_0, eav_thread_1, and so on.
 */
package com.galronix.app.lib.common.thread;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * eav 统一的线程池工厂类
 */


public class EavThreadFactory implements ThreadFactory {
    private static final AtomicInteger ID = new AtomicInteger(0);

    @Override
    public Thread newThread(@NonNull Runnable r) {
        return new Thread(r, "eav_thread_" + ID.getAndIncrement());
    }
}
