package com.rallerex.vyprvpn.app.service.vpn.openvpn.operators;

import android.net.LocalSocket;

import com.rallerex.vyprvpn.app.service.vpn.openvpn.OpenVpnManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**
 * Aggregates the streams and threads used for communicating
 * with the spawned minivpn daemon.
 */
public final class DaemonStreams {
  /**
   * The {@see OpenVpnManager} we are servicing.
   */
  OpenVpnManager owner;

  /**
   * Establish the daemon streams.
   */
  public DaemonStreams(OpenVpnManager owner) {
    // Both threads start at once but stay in wait() until a task is submitted. The stream fields
    // can therefore be filled in after construction.
    this.owner = owner;
    this.socketThread = new WorkerThread(this);
    this.stdoutThread = new WorkerThread(this);

    this.socketThread.start();
    this.stdoutThread.start();
  }

  /**
   * Worker for handling communication with the minivpn daemon over the local socket.
   */
  public WorkerThread socketThread;
  /**
   * Worker for handling communication with the minivpn daemon via its stdout stream.
   */
  public WorkerThread stdoutThread;

  /**
   * Accessor for the raw input stream from the underlying LocalSocket connection.
   */
  public BufferedReader socketReader;
  /**
   * Accessor for the raw output stream from the underlying LocalSocket connection.
   */
  public BufferedWriter socketWriter;
  /**
   * The opened unix domain socket for communicating with the backing
   * spawned daemon.
   */
  public LocalSocket socket;
  /**
   * Accessor for the raw output stream from the underlying process output stream.
   */
  public BufferedReader stdoutReader;

}
