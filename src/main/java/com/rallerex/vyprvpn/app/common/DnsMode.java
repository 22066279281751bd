/*
 * Two choices; renaming a constant breaks reading values already stored by name.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * Which DNS servers the connection uses. Stored by name.
 */
public enum DnsMode {
    VYPRDNS,
    ALTERNATIVE
}
