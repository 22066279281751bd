package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

import com.rallerex.vyprvpn.app.common.RoutingMode;

/** This is just to keep track of dialog state */
final class PerAppSettingsState {
    /**
     * Chooses between the single-app and change-all paths.
     */
    public boolean applyToAll;
    /**
     * The mode the dialog opened with.
     */
    public RoutingMode initialMode;
    /**
     * The user's current pick, updated by the click listeners.
     */
    public RoutingMode selectedMode;
}
