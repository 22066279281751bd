package com.rallerex.vyprvpn.app.frontend.ui.custom;

/**
 * Progress animation update listener
 */
public interface ProgressAnimationListener {

    /**
     * Notify progress done updating
     * @param progress Completion progress rate
     */
    void onProgressChanged(float progress);
}
