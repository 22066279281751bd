/*
 * Collects analytics events in memory and stores them through VpnDataRepository on the serial
 * local executor. trackActivity and trackAction add events to the static queue, and flushEvents
 * drains it; VpnApplication.scheduleTimer calls flushEvents. Because the queue is static, a
 * short-lived instance, as in ConnectionAnalytics.logAuthError, feeds the same flush.
 */
package com.rallerex.vyprvpn.app.common;

import android.content.Context;

import com.rallerex.vyprvpn.app.common.log.ActivityLogEntry;
import com.rallerex.vyprvpn.app.common.util.OperationExecutor;
import com.rallerex.vyprvpn.app.common.util.OperationType;
import com.rallerex.vyprvpn.app.datamodel.database.AppSettings;
import com.rallerex.vyprvpn.app.datamodel.database.VpnDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Records analytics events, while analytics logging is on, as rows of the analytics log. Events
 * wait in one queue shared by every instance until flushEvents writes them.
 */
public class MixPanelManager {
    private static final List<ActivityLogEntry> pending = new ArrayList<>();
    private final Context context;

    public MixPanelManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void trackActivity(String activity, String cause) {
        // The setting is checked when an event is recorded, not at flush time. Events already
        // queued are still stored after logging is turned off.
        if (!AppSettings.getInstance(context).isAnalyticsLogging()) {
            return;
        }
        synchronized (pending) {
            pending.add(new ActivityLogEntry(activity, cause));
        }
    }

    /**
     * The first name is the activity; the others, joined with ", ", are its cause.
     */
    public void trackAction(String... actionNames) {
        // Needs at least one name. ("Connect", "widget", "boot") gives activity "Connect" and
        // cause "widget, boot"; a single name gives an empty cause, and no names throws
        // ArrayIndexOutOfBoundsException.
        StringBuilder cause = new StringBuilder();
        for (int i = 1; i < actionNames.length; i++) {
            if (i > 1) {
                cause.append(", ");
            }
            cause.append(actionNames[i]);
        }
        trackActivity(actionNames[0], cause.toString());
    }

    public void flushEvents() {
        final List<ActivityLogEntry> entries;
        synchronized (pending) {
            // Copy and clear under the lock, so recording threads wait only for the copy, never
            // for database writes. Events added after this point wait for the next flush.
            entries = new ArrayList<>(pending);
            pending.clear();
        }
        if (entries.isEmpty()) {
            return;
        }
        OperationExecutor.getExecutor(OperationType.LocalOperation).execute(new Runnable() {
            @Override
            public void run() {
                VpnDataRepository repository = VpnDataRepository.getInstance(context);
                for (ActivityLogEntry entry : entries) {
                    repository.insertLogEvent(entry);
                }
            }
        });
    }
}
