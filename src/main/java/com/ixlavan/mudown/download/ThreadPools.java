/*
 * Builds thread pools whose worker threads are named with a running number, for segment downloads
 * and sniffing.
 */
package com.ixlavan.mudown.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    /**
     * Keeps taskPoolSize core threads and allows up to max(taskPoolSize, 10). A ThreadPoolExecutor
     * adds threads beyond core only when the 20000-slot queue is full, and with keep-alive 0 those
     * extra threads end as soon as they go idle.
     */
    public static ThreadPoolExecutor createTsTaskPool(int taskPoolSize) {
        LinkedBlockingQueue<Runnable> threadPoolQueue = new LinkedBlockingQueue<>(20000);
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);  // 原子类构造方法

            @Override
            public Thread newThread(Runnable r) {
                String name = "New DownloadTsTask #" + count.getAndIncrement();
                return new Thread(r, name);
            }
        };
        return new ThreadPoolExecutor(taskPoolSize,
                Math.max(taskPoolSize, 10),
                0L,
                TimeUnit.SECONDS,
                threadPoolQueue,
                threadFactory);
    }

    /**
     * The priority queue is unbounded, 256 being only its initial capacity, so the pool never
     * grows past its core threads. Queued tasks must be Comparable, since execute hands them to
     * the queue as they are. A taskPoolSize above 10 makes the constructor throw
     * IllegalArgumentException.
     */
    public static ThreadPoolExecutor createSnifferPool(int taskPoolSize) {
        PriorityBlockingQueue<Runnable> threadPoolQueue = new PriorityBlockingQueue<>(256);
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);  // 原子类构造方法

            @Override
            public Thread newThread(Runnable r) {
                String name = "New SnifferTask #" + count.getAndIncrement();
                return new Thread(r, name);
            }
        };
        return new ThreadPoolExecutor(taskPoolSize,
                10,
                0L,
                TimeUnit.SECONDS,
                threadPoolQueue,
                threadFactory);
    }

    private static ThreadPoolExecutor downloadExecutor;
    /**
     * Creates the shared executor on the first call, with 4 core threads and up to 10 over a
     * 256-slot queue. When the queue is full and 10 threads are busy, execute throws
     * RejectedExecutionException under the default abort policy.
     */
    public static ThreadPoolExecutor getDownloadExecutor() {
        if (downloadExecutor == null) {
            LinkedBlockingQueue<Runnable> threadPoolQueue = new LinkedBlockingQueue<>(256);
            ThreadFactory threadFactory = new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger(1);  // 原子类构造方法

                @Override
                public Thread newThread(Runnable r) {
                    String name = "DownloadTsTask #" + count.getAndIncrement();
                    return new Thread(r, name);
                }
            };
            downloadExecutor = new ThreadPoolExecutor(4,
                    10,
                    0L,
                    TimeUnit.SECONDS,
                    threadPoolQueue,
                    threadFactory);
        }
        return downloadExecutor;
    }

}
