package com.mobileapptracker;

/**
 * Stand-in for the MobileAppTracker SDK's event: does nothing but let the code run.
 */
public final class MATEvent {
    public MATEvent(String name) {
    }
}
