package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

/**
  * This class defines what the fragment should look like when the app is disconnected
  */
final class DisconnectedUiUpdater extends FooterStateUpdater {
    /**
     * This class adds no override, so every behaviour comes from FooterStateUpdater.
     */
    DisconnectedUiUpdater(BottomInfoFragment fragment) {
        super(fragment);
    }
}
