/*
 * Lookup table that turns a panel code into the set of views that panel shows.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

/**
 * Maps each panel (index = panel - 1) to the views shown: 1 password entry, 2 progress, 3 the
 * warning. Idle shows the password entry again.
 */
final class PanelStateSwitchMap {
    static final int[] ordinals = {1, 2, 3, 1};
}
