package com.vivo.vipc.databus.interfaces;

import java.util.concurrent.Executor;

/**
 * 线程调度: io() runs storage work and callbacks, calculate() runs timeout watchers, each of which
 * blocks its thread for a whole timeout.
 */
public interface Scheduler {
    Executor io();

    /**
     * Each watcher blocks a thread for its whole timeout, so a small bounded pool would stall.
     */
    Executor calculate();
}
