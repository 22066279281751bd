/*
 * Polls a ReadyCheck on a Timer thread of its own, rescheduling itself with a growing delay until
 * the check passes, then cancels that timer.
 */
package com.rallerex.vyprvpn.app.common;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class represents exponential retry.
 * The first check runs immediately; the first retry follows after one second.
 * Each following retry is delayed twice as long as the prior one until it reaches maximum delay of 5 minutes.
 * Once the check is ready, the timer and its thread end.
 */
public final class RetryTask extends TimerTask {
    private final long delayMillis;
    private final ReadyCheck check;
    private final Timer timer;

    public static void schedule(ReadyCheck check) {
        Timer timer = new Timer();
        // The 500 ms seed is never waited on; run doubles it, so the first retry comes after 1000
        // ms.
        timer.schedule(new RetryTask(500, check, timer), 0);
    }

    private RetryTask(long delayMillis, ReadyCheck check, Timer timer) {
        this.delayMillis = delayMillis;
        this.check = check;
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (!check.isReady()) {
            long delay = Math.min(delayMillis * 2, 5 * 60 * 1000); // double the previous delay, capped at 5 minutes
            // Example: the delays go 1, 2, 4 ... 256 s, then 512 s is capped to 300 s for every
            // further retry.
            timer.schedule(new RetryTask(delay, check, timer), delay);
        } else {
            timer.cancel();
        }
    }
}
