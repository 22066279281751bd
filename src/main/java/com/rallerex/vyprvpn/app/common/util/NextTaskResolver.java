/*
 * Loads a screen class by name with Class.forName, which also initializes the class. A null name
 * throws NullPointerException, and only ClassNotFoundException becomes null.
 */
package com.rallerex.vyprvpn.app.common.util;

/**
 * Turns the name of the screen to open after login into its class.
 */
public final class NextTaskResolver {

    private NextTaskResolver() {
    }

    /**
     * @param className the screen's full class name
     * @return the class, or null when no class has that name
     */
    public static Class resolve(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
