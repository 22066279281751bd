package com.rallerex.vyprvpn.app.service.vpn.openvpn.operators;

import android.net.LocalSocket;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction.ReactionFactory;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Runnable responsible for reading from the socket reader
 * of the {@see DaemonStreams}.
 *
 */
public final class SocketReader implements Runnable {
  /**
   * The streams we are servicing.
   */
  final DaemonStreams streams;
  /**
   * The socket to read from.
   */
  final LocalSocket socket;

  /**
   * The last line read from the socket.
   */
  String line;

  public SocketReader(DaemonStreams streams, LocalSocket socket) {
    this.streams = streams;
    this.socket = socket;
  }

  @Override
  public final void run() {
    try {
      line = streams.socketReader.readLine();
      // Fetched right after readLine() so the descriptors go with the line just read. The result
      // may be null when none were sent.
      FileDescriptor fds[] = socket.getAncillaryFileDescriptors();

      if (line == null) {
        streams.owner.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
                "readline() call on CommOperator socket thread returned null");
      } else if (!line.equals("")) {
        // Empty lines are skipped without creating a reaction.
        ReactionFactory.createReaction(streams.owner, line, fds).react();
      }
    } catch (IOException e) {
      AppLog.logException(e);
      streams.owner.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
              "readline() call on CommOperator socket thread threw IOException");
    }
  }
}
