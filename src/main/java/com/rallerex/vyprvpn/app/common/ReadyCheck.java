package com.rallerex.vyprvpn.app.common;

/**
 * This interface defines check to evaluate if some task is ready.
 * Implementation is usually passed to RetryTask to run exponential retry.
 */
public interface ReadyCheck {
    /**
     * Perform ready check.
     *
     * @return  true if check is passed. false otherwise.
     */
    boolean isReady();
}
