/*
 * Builds bounded ThreadPoolExecutors for download tasks. createPool makes a pool sized by its
 * caller, and getDefaultPool lazily builds one shared pool. Both use a bounded queue, so threads
 * above the core count start only once the queue is full, and any submit beyond that is rejected.
 */
package com.ixlavan.mudown.download.resource;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载文件线程池
 */
public class DownloadThreadPools {

    public static ThreadPoolExecutor createPool(int core, int queueSize) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(queueSize);
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger atomicInteger = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // Each factory numbers its own threads from 1.
                return new Thread(r, "New DownloadTsTask #" + atomicInteger.getAndIncrement());
            }
        };
        // The maximum is fixed at 6. With core 1 and queueSize 50, one task runs, 50 wait, and
        // five more threads take the next five. The 57th concurrent submit throws
        // RejectedExecutionException. A core above 6 makes this constructor throw
        // IllegalArgumentException. A keep-alive of 0 lets the extra threads exit as soon as they
        // go idle.
        return new ThreadPoolExecutor(
                core,
                6,
                0L,
                TimeUnit.SECONDS,
                queue,
                factory
        );
    }

    private static ThreadPoolExecutor sPool;

    public static ThreadPoolExecutor getDefaultPool() {
        if (null == sPool) {
            LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(256);
            ThreadFactory factory = new ThreadFactory() {
                private final AtomicInteger atomicInteger = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "DownloadTsTask #" + atomicInteger.getAndIncrement());
                }
            };
            // 10 running plus 256 queued means the 267th concurrent task is rejected.
            sPool = new ThreadPoolExecutor(
                    4,
                    10,
                    0L,
                    TimeUnit.SECONDS,
                    queue,
                    factory
            );
        }
        return sPool;
    }
}
