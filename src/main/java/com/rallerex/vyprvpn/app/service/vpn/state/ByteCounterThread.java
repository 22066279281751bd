/*
 * Simulates traffic for VpnStateDispatcher by incrementing its byte counters while it is marked
 * connected. All work happens under the dispatcher's monitor. While disconnected it waits there
 * until connect calls notifyAll. While connected it reports the counters to listeners, adds 100 to
 * each and sleeps two seconds. The loop never exits.
 */
package com.rallerex.vyprvpn.app.service.vpn.state;

import com.rallerex.vyprvpn.app.common.log.AppLog;

/**
 * Artificially increments the byte counters while connected.
 */
final class ByteCounterThread extends Thread {

    /** Reference to VPN controller object. */
    final VpnStateDispatcher controller;

    /**
     * Constructor.
     *
     * @param controller An instance of <code>VpnStateDispatcher</code>.
     */
    ByteCounterThread(final VpnStateDispatcher controller) {
        super();

        this.controller = controller;
    }

    @Override
    public void run() {
        while (true) {
            synchronized (controller) {
                if (!controller.connected) {
                    try {
                        // wait releases the lock; after waking, the next pass rechecks connected.
                        controller.wait();
                    } catch (InterruptedException e) {
                        AppLog.logException(e);
                    }
                } else {
                    // Reports before incrementing, so the first update carries 0 and 0, the next
                    // 100 and 100 two seconds later.
                    controller.notifyListeners(VpnState.OK_OPENVPN_BYTECOUNT_UPDATE, controller.bytesIn, controller.bytesOut);

                    controller.bytesIn += 100L;
                    controller.bytesOut += 100L;

                    try {
                        // The sleep holds the dispatcher lock, so connect's synchronized block may
                        // wait up to two seconds.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        AppLog.logException(e);
                    }
                }
            }
        }
    }


}
