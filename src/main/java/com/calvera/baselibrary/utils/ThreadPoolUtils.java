/*
 * Hands out one fixed-size ExecutorService per thread count, cached in a SparseArray keyed by that
 * count. getInstance is synchronized because SparseArray is not thread-safe, and it replaces a
 * cached pool that has been shut down.
 */
package com.calvera.baselibrary.utils;

import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 固定大小的后台线程池，同一大小共用一个线程池
 */
public final class ThreadPoolUtils {

    private static final SparseArray<ExecutorService> POOLS = new SparseArray<>();

    private ThreadPoolUtils() {
    }

    /**
     * @param threadCount 线程数(至少1)
     */
    public static synchronized ExecutorService getInstance(int threadCount) {
        // Zero or negative counts are raised to 1, so getInstance(0) and getInstance(1) share a
        // pool.
        int count = Math.max(1, threadCount);
        ExecutorService pool = POOLS.get(count);
        if (pool == null || pool.isShutdown()) {
            pool = Executors.newFixedThreadPool(count);
            POOLS.put(count, pool);
        }
        return pool;
    }

    public static ExecutorService obtain(int threadCount) {
        return getInstance(threadCount);
    }
}
