/*
 * Scroll directions for the carousel, passed between fragments as ordinals in argument bundles.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

/**
 * Carousel orientations
 */
public enum CarouselOrientation {

    /**
     * horizontal scroll
     */
    HORIZONTAL_SCROLL(1),

    /**
     * vertical scroll
     */
    VERTICAL_SCROLL(2);

    /**
     * code
     */
    private final int code;

    private CarouselOrientation(int code) {
        this.code = code;
    }

    /**
     * Indexes values() by position, not by code: 1 gives VERTICAL_SCROLL, and an out-of-range
     * value throws ArrayIndexOutOfBoundsException.
     */
    public static CarouselOrientation fromOrdinal(int ord) {
        return values()[ord];
    }
}
