package com.calvera.baselibrary.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按线程数共享的线程池
 */
public class ThreadPoolUtils {

    private static final Map<Integer, ThreadPoolUtils> instances = new HashMap<>();

    private final ExecutorService executor;

    private ThreadPoolUtils(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount);
    }

    public static synchronized ThreadPoolUtils getInstance(int threadCount) {
        ThreadPoolUtils instance = instances.get(threadCount);
        if (instance == null) {
            instance = new ThreadPoolUtils(threadCount);
            instances.put(threadCount, instance);
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
