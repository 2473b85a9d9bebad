/*
 * One shared instance runs tasks on a cached pool of daemon threads, delays tasks on a single
 * scheduler thread, and posts work to the main looper. executeDelayed waits on the scheduler and
 * then hands the task to the pool, so a long task does not hold up other delayed tasks.
 */
package com.garralia.chromer.appmanager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on background threads or on the main thread.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    // Daemon threads never keep the process alive.
    private final ThreadFactory threadFactory = r -> {
        Thread thread = new Thread(r, "task-executor");
        thread.setDaemon(true);
        return thread;
    };
    private final ExecutorService background = Executors.newCachedThreadPool(threadFactory);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(threadFactory);

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    public void executeDelayed(Runnable task, long delayMillis) {
        timer.schedule(() -> runInBackground(task), delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Posting to the main looper runs the task after the main thread's current work, even when
     * called from the main thread.
     */
    public void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
