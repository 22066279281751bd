/*
 * Int codes 0 to 2 naming which widget view is visible. The private constructor leaves only the
 * constants.
 */
package com.rallerex.vyprvpn.app.frontend.ui.widgets;

/**
 * Which of the small widget's on, off and unstable views is shown.
 */
final class LayoutState {
    static final int ON = 0;
    static final int OFF = 1;
    static final int UNSTABLE = 2;

    private LayoutState() {}
}
