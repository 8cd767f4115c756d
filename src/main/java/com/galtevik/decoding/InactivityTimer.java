/*
 * One daemon thread holds at most one pending task, which finishes the activity on the UI thread.
 * Each onActivity cancels that task and schedules a new one, and shutdown cancels it and stops the
 * thread for good. Both public methods are synchronized because they share inactivityFuture.
 */
package com.galtevik.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner after five minutes without a scan, so the camera is not left running.
 * onActivity starts the five minutes again.
 */
public final class InactivityTimer {

    /**
     * 5 * 60 = 300 seconds.
     */
    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final Activity activity;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "scan-inactivity");
            // A daemon thread does not keep the process alive by itself.
            thread.setDaemon(true);
            return thread;
        }
    });
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // The countdown starts as soon as the timer is built.
        onActivity();
    }

    public synchronized void onActivity() {
        cancel();
        // After shutdown the executor would reject a new task, so nothing is scheduled.
        if (!executor.isShutdown()) {
            inactivityFuture = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // finish is run on the UI thread rather than on the timer's own thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    });
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (inactivityFuture != null) {
            // true also interrupts the task if it is already running.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public synchronized void shutdown() {
        cancel();
        // shutdownNow stops the thread, and from then on onActivity schedules nothing.
        executor.shutdownNow();
    }
}
