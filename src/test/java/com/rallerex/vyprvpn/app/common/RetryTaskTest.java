/*
 * Checks that the thread on which RetryTask runs a check ends after that check succeeds.
 */
package com.rallerex.vyprvpn.app.common;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class RetryTaskTest {
    @Test
    public void theTimerEndsOnceTheCheckIsReady() throws Exception {
        CompletableFuture<Thread> checked = new CompletableFuture<>();
        RetryTask.schedule(() -> checked.complete(Thread.currentThread()));
        // The check completes the future with its own thread, so the test can wait for the check
        // and then join that timer thread, up to ten seconds for each step.
        Thread timer = checked.get(10, TimeUnit.SECONDS);
        timer.join(10000);
        assertFalse(timer.isAlive());
    }
}
