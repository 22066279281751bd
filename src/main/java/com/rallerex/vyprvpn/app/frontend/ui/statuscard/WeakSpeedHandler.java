/*
 * Runs speed messages from the monitor thread on the handler's looper, writing the "speedUp" and
 * "speedDown" strings into the fragment's text views. The weak reference does not keep the
 * fragment alive while messages wait in the queue. A message is dropped if the fragment has been
 * collected or its user visible hint is false.
 */
package com.rallerex.vyprvpn.app.frontend.ui.statuscard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Weak-referenced Speed Monitor UI Handler
 */
final class WeakSpeedHandler extends Handler {
    private final WeakReference ref;

    public WeakSpeedHandler(SpeedGraphFragment frag) {
        this.ref = new WeakReference(frag);
    }

    @Override
    public void handleMessage(Message message) {
        if(this.ref.get() != null && ((SpeedGraphFragment)ref.get()).getUserVisibleHint()) {

            // set the speed text
            String overallUp = message.getData().getString("speedUp");
            String overallDown = message.getData().getString("speedDown");
            ((SpeedGraphFragment)ref.get()).setSpeedText(overallUp, overallDown);
        }
    }
}
