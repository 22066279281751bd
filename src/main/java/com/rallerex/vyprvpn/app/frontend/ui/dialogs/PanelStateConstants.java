/*
 * Four int codes, one per panel of the password request dialog, consecutive so that code minus one
 * indexes a table.
 */
package com.rallerex.vyprvpn.app.frontend.ui.dialogs;

/**
 * The panels of PasswordRequestDialog, numbered from 1 as its showPanel expects.
 */
final class PanelStateConstants {
    static final int PASSWORD_ENTRY = 1;
    static final int PROGRESS = 2;
    static final int ERROR = 3;
    static final int IDLE = 4;
}
