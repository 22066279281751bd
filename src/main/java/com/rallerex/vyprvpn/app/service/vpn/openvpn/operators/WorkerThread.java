package com.rallerex.vyprvpn.app.service.vpn.openvpn.operators;

/**
 * Worker thread owned by a {@see DaemonStreams} object.
 *
 * It supports having a runnable submitted, which it runs repeatedly
 * until it is cleared.
 */
public final class WorkerThread extends Thread {
  /**
   * The streams this instance owns.
   */
  final DaemonStreams owner;
  /**
   * Storage for our runnable.
   */
  private Runnable task;

  /* Do not construct without a reference to the streams we are servicing. */
  WorkerThread(DaemonStreams owner) {
    task = null;
    this.owner = owner;
  }

  @Override
  public final void run() {
    // The loop never exits, and interrupts are swallowed. The thread lives as long as the process.
    for (;;) {
      Runnable r;
      synchronized (this) {
        // The task is read under the lock but run outside it. This way submit() and clearTask()
        // are not blocked by a long blocking read.
        r = task;
        if (r == null) {
          try {
            wait();
          } catch (InterruptedException ignored) {}
        }
      }
      if (r != null) {
        r.run();
      }
    }
  }

  /**
   * Remove a previously submitted runnable.
   */
  public final synchronized void clearTask() {
    // Does not stop a run() already in progress. That call finishes before the worker goes back to
    // waiting.
    this.task = null;
  }

  /**
   * Submit some work for the instance to execute.
   *
   * @param runnable the task to be executed by this worker
   */
  public final synchronized void submit(Runnable runnable) {
    // Replaces any earlier task. notify() wakes the worker if it is waiting.
    this.task = runnable;
    this.notify();
  }
}
