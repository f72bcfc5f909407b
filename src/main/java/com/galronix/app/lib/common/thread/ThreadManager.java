/*
 * Lazily builds one shared ThreadPoolExecutor on the first getExecutor call and returns that same
 * executor on every later call.
 */
package com.galronix.app.lib.common.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程管理的类（统一使用 ThreadPoolExecutor 线程池）
 */


public class ThreadManager {


    private static ThreadPoolExecutor threadPoolExecutor;

    private static void init() {
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>();
        ThreadFactory threadFactory = new EavThreadFactory();
        //corePoolSize：核心线程数；
        //maximumPoolSize：最大线程池大小。当缓冲队列满的时候会增加线程池的线程数，直到maximumPoolSize；
        //keepAliveTime, unit：当池中的线程数大于corePoolSize时，此为终止多余的空闲线程等待新任务的最长时间；
        threadPoolExecutor = new ThreadPoolExecutor(3, 5, 30 * 1000, TimeUnit.MILLISECONDS, blockingQueue, threadFactory);


    }


    /**
     * synchronized makes the null check and init one step, so concurrent first callers cannot
     * create two pools.
     */
    public synchronized static ThreadPoolExecutor getExecutor() {
        if (threadPoolExecutor == null) {
            init();
        }
        return threadPoolExecutor;
    }

}
