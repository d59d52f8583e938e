/*
 * Creates two shared executor wrappers on first request and reuses them after that: getLongPool
 * gives one with five threads and getShortPool one with three. Each getter is synchronized on the
 * class, so concurrent first callers receive the same instance. A wrapper builds its
 * ThreadPoolExecutor only when the first task arrives and builds a new one if the old one has been
 * shut down, so callers only submit Runnables. Threads are daemons that end after 5 seconds idle,
 * so quiet pools shrink to zero and never keep the process alive.
 */
package com.module.basis.system.manager.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 两个线程池：long pool 给网络等耗时任务，short pool 给数据库、文件等短任务
 */
public class ThreadManager {

    private static ThreadPoolProxy sLongPool;
    private static ThreadPoolProxy sShortPool;

    private ThreadManager() {
    }

    public static synchronized ThreadPoolProxy getLongPool() {
        if (sLongPool == null) {
            // Core and maximum sizes are equal; with the unbounded queue used in execute, a sixth
            // concurrent task waits in the queue instead of starting a sixth thread.
            sLongPool = new ThreadPoolProxy("long", 5, 5, 5000L);
        }
        return sLongPool;
    }

    public static synchronized ThreadPoolProxy getShortPool() {
        if (sShortPool == null) {
            sShortPool = new ThreadPoolProxy("short", 3, 3, 5000L);
        }
        return sShortPool;
    }

    /**
     * 线程池的包装，第一次提交任务时才创建线程池
     */
    public static class ThreadPoolProxy {
        private final String mName;
        private final int mCorePoolSize;
        private final int mMaximumPoolSize;
        private final long mKeepAliveTime;
        /**
         * Accessed only inside the synchronized execute, and stays null until the first non-null
         * task arrives.
         */
        private ThreadPoolExecutor mPool;

        private ThreadPoolProxy(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            mName = name;
            mCorePoolSize = corePoolSize;
            mMaximumPoolSize = maximumPoolSize;
            mKeepAliveTime = keepAliveTime;
        }

        public synchronized void execute(Runnable run) {
            // A null task is dropped without error instead of reaching ThreadPoolExecutor.execute,
            // which would throw.
            if (run == null) {
                return;
            }
            // A shut-down executor rejects new tasks, so it is replaced rather than reused.
            if (mPool == null || mPool.isShutdown()) {
                // The counter belongs to one executor, so a rebuilt pool numbers its threads from
                // 1 again, e.g. basis-long-1, basis-long-2.
                final AtomicInteger count = new AtomicInteger();
                mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                Thread thread = new Thread(r, "basis-" + mName + "-" + count.incrementAndGet());
                                thread.setDaemon(true);
                                return thread;
                            }
                        });
                // Lets even core threads exit after 5000 ms idle; without it the core threads
                // would stay alive for good once started.
                mPool.allowCoreThreadTimeOut(true);
            }
            mPool.execute(run);
        }
    }
}
