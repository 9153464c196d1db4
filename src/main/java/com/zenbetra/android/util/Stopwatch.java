/*
 * Timer with three fields; running decides whether the elapsed time ends at stopTime or at the
 * current clock.
 */
package com.zenbetra.android.util;

import android.os.SystemClock;

/**
 * Measures how long a request takes: start(), stop(), then the elapsed milliseconds. Read before
 * stop(), it gives the time since start().
 */
public class Stopwatch {

    private long startTime;
    private long stopTime;
    private boolean running;

    public void start() {
        // elapsedRealtime counts from boot, keeps running in deep sleep and ignores wall-clock
        // changes.
        startTime = SystemClock.elapsedRealtime();
        running = true;
    }

    public void stop() {
        stopTime = SystemClock.elapsedRealtime();
        running = false;
    }

    public long getElapsedMillis() {
        // A start at 1000 and a stop at 1250 give 250; while the timer runs, the current clock
        // stands in for stopTime.
        return (running ? SystemClock.elapsedRealtime() : stopTime) - startTime;
    }

    public long getElapsedTime() {
        return getElapsedMillis();
    }
}
