/*
 * Account lock states with two lookups: fromOrdinal for stored values and fromLabel for the
 * server's text.
 */
package com.rallerex.vyprvpn.app.common;

/**
 * What a locked account asks the user to do. Stored by ordinal; NONE means not locked.
 */
public enum SupportRequestType {
    NONE,
    AFFIRMATION_NEEDED,
    CONFIRMATION_REQUIRED,
    CONTACT_SALES,
    CONTACT_SUPPORT,
    UPDATE_BILLING;

    public static SupportRequestType fromOrdinal(int ordinal) {
        // Any ordinal outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return values()[ordinal];
    }

    /**
     * The server's action label is the constant's name in any case; any other label gives NONE.
     */
    public static SupportRequestType fromLabel(String label) {
        for (SupportRequestType type : values()) {
            // A null label never matches and gives NONE; "update_billing" gives UPDATE_BILLING.
            if (type.name().equalsIgnoreCase(label)) {
                return type;
            }
        }
        return NONE;
    }
}
