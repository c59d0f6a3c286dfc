// Stand-in for the ad SDK core's background executor: a small scheduled pool of daemon threads.
package com.aiming.mdt.sdk.shell;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoadExecutor {
    private static final ScheduledThreadPoolExecutor POOL = new ScheduledThreadPoolExecutor(4, r -> {
        Thread t = new Thread(r, "adt-load");
        t.setDaemon(true);
        return t;
    });

    static {
        POOL.setRemoveOnCancelPolicy(true);
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    /** The future's cancel(false) stops the task while it is still waiting. */
    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return POOL.schedule(task, delay, unit);
    }
}
