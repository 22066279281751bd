/*
 * Service that stores the encrypted password carried by its start intent and makes itself
 * reachable from the business thread as applicationService. createIntent builds the start intent.
 * onStartCommand copies the extra on every start and registers the instance. Binding is not
 * supported, since onBind returns null.
 */
package com.rallerex.vyprvpn.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.rallerex.vyprvpn.app.VpnApplication;

/**
 * Keeps the encrypted password the app hands it when passwords are not saved, and registers
 * itself with the business logic, where AppSettings.getPassword reads it.
 */
public class VyprApplicationService extends Service {

    private static final String EXTRA_PASSWORD = "EncryptedPassword";

    /**
     * The password as PbeCipher encrypted it, or null until one is handed over.
     */
    public String password;

    public static Intent createIntent(Context context, String encryptedPassword) {
        Intent intent = new Intent(context, VyprApplicationService.class);
        intent.putExtra(EXTRA_PASSWORD, encryptedPassword);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A start whose intent lacks the extra sets password to null. A null intent leaves the
            // stored value as it was.
            password = intent.getStringExtra(EXTRA_PASSWORD);
        }
        // Registration happens on every start, including one with a null intent, so the business
        // thread always points at the current instance.
        VpnApplication.getInstance().vpnBusinessThread.applicationService = this;
        // A restarted service gets its intent, and so the password, again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
