/*
 * Two orders. fromOrdinal maps 0 to BY_NAME and 1 to BY_SETTING, and throws
 * ArrayIndexOutOfBoundsException for any other index.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * Sort order of the per-app list. Stored by ordinal, in the order of the sort choices.
 */
public enum SortOrder {
    BY_NAME,
    BY_SETTING;

    public static SortOrder fromOrdinal(int ordinal) {
        return values()[ordinal];
    }
}
