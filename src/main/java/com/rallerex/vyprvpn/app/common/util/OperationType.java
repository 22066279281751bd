/*
 * OperationExecutor sends LocalOperation to its serial executor and the other type to its cached
 * pool.
 */
package com.rallerex.vyprvpn.app.common.util;

/**
 * The kinds of background work, each run by its own executor.
 */
public enum OperationType {
    FastNetworkOperation,
    LocalOperation
}
