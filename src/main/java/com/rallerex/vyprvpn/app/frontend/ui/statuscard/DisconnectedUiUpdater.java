package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

/**
  * This class defines what the fragment should look like when the app is disconnected
  */
final class DisconnectedUiUpdater extends FooterStateUpdater {
    final BottomInfoFragment fragment3;

    private DisconnectedUiUpdater(BottomInfoFragment fragment) {
        super(fragment);
        this.fragment3 = fragment;
    }

    /**
     * The byte argument is ignored. This class adds no override, so every behaviour comes from
     * FooterStateUpdater.
     */
    DisconnectedUiUpdater(BottomInfoFragment fragment, byte param) {
        this(fragment);
    }
}
