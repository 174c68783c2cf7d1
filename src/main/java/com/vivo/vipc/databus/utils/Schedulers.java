/*
 * A lazily made, process-wide Scheduler that holds two thread pools for the data bus. It is
 * created once by double-checked locking on a volatile field.
 */
package com.vivo.vipc.databus.utils;

import com.vivo.vipc.databus.interfaces.Scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Default Scheduler: a small pool for io() and an unbounded one for calculate(), whose timeout
 * watchers each hold a thread for the whole timeout.
 */
public class Schedulers implements Scheduler {
    private static volatile Schedulers sInstance;

    /**
     * At most four io threads run at once, and further tasks queue.
     */
    private final ExecutorService mIo = Executors.newFixedThreadPool(4, factory("vipc-io-"));
    /**
     * Adds a thread for each concurrent task and reuses idle ones, so a blocking timeout watcher
     * never waits behind another.
     */
    private final ExecutorService mCalculate = Executors.newCachedThreadPool(factory("vipc-calculate-"));

    private static ThreadFactory factory(final String name) {
        // Each factory keeps its own counter and names threads vipc-io-1, vipc-io-2 and so on.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + count.incrementAndGet());
                // Daemon threads do not stop the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    /**
     * volatile makes the fully built instance visible to threads that skip the lock.
     */
    public static Scheduler getInstance() {
        if (sInstance == null) {
            synchronized (Schedulers.class) {
                if (sInstance == null) {
                    sInstance = new Schedulers();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Executor io() {
        return mIo;
    }

    @Override
    public Executor calculate() {
        return mCalculate;
    }
}
