package com.appboy.models.outgoing;

/**
 * Stand-in for the Appboy SDK's event properties: does nothing but let the code run.
 */
public final class AppboyProperties {
    public AppboyProperties addProperty(String key, long value) {
        return this;
    }
}
