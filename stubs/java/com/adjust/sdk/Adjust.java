package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK: does nothing but let the code run.
 */
public final class Adjust {
    private Adjust() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
