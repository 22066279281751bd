/*
 * Two static pools. LocalOperation work runs one task at a time, in order. Every other type, null
 * included, goes to a cached pool that starts threads as needed.
 */
package com.rallerex.vyprvpn.app.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The executors that run background work, one per kind of work.
 */
public final class OperationExecutor {
    private static final ExecutorService networkExecutor = Executors.newCachedThreadPool();
    // One thread, so database writes such as log entries keep their order.
    private static final ExecutorService localExecutor = Executors.newSingleThreadExecutor();

    private OperationExecutor() {
    }

    public static Executor getExecutor(OperationType type) {
        return type == OperationType.LocalOperation ? localExecutor : networkExecutor;
    }
}
