/*
 * Reads one line from the daemon's stdout on each call to run, tags it with an error code by
 * substring matching, saves it as a log entry and then runs a reaction chosen from the text before
 * the first colon. When submitted to a WorkerThread, run is called again after each return, so
 * every call handles the next line. The stdoutReader of the shared DaemonStreams must be assigned
 * before run is called.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.operators;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.log.OpenVpnLogEntry;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.OpenVpnManager;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction.BytecountReaction;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction.ManagementSocketReaction;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction.Reaction;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction.UnknownReaction;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

import java.io.IOException;

/**
 * Runnable responsible for reading from the process output buffer.
 */
public final class StdoutReader implements Runnable {
  /**
   * The streams we are servicing.
   */
  final DaemonStreams streams;

  /**
   * Backing storage for the last line of response from the managed daemon.
   */
  String line;

  public StdoutReader(DaemonStreams streams) {
    this.streams = streams;
  }

  @Override
  public final void run() {
    try {
      // Blocks until a full line or end of stream; null means the daemon's stdout has closed,
      // which is reported as a communication error.
      line = streams.stdoutReader.readLine();
      if (line == null) {
        streams.owner.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
                "readline() call on CommOperator stdout thread returned null");
      } else if (!line.equals("")) {
        OpenVpnManager connection = streams.owner;
        String msg = line;

        // Drops one leading ">", so ">MANAGEMENT: x" is handled as "MANAGEMENT: x" below.
        if (msg.startsWith(">")) {
          msg = msg.substring(1);
        }
        // Error code reported with the log entry.
        int errorCode = 0;
        // The first matching branch wins, so a message that matches several substrings gets the
        // earliest code; a message that matches none keeps 0.
        if (msg.contains("PASSWORD:Verification Failed: 'Auth'") || msg.contains("AUTH_FAILED")) {
          errorCode = 6003;
        } else if (msg.contains("All TAP-Win32 adapters on this system are currently in use.") ||
                msg.contains("All TAP-Windows adapters on this system are currently in use") ||
                msg.contains("All TAP-VyprVPN adapters on this system are currently in use")) {
          errorCode = 6004;
        } else if (msg.contains("There are no TAP-")) {
          errorCode = 6022;
        } else if (msg.contains("route addition failed")) {
          // test if it's just because it already exists
          if(!msg.contains("already exists")) {
            // A route failure whose text says the route already exists keeps code 0.
            errorCode = 6008;
          }
        } else if (msg.contains("Bandwidth speed seems")) {
          errorCode = 6010;
        } else if (msg.contains("TLS Error: TLS key negotiation failed to occur within 60 seconds")) {
          errorCode = 6011;
        } else if (msg.contains("TLS Error: TLS handshake failed")) {
          errorCode = 6024;
        } else if (msg.contains("TLS Error: local/remote TLS keys are out of sync")) {
          errorCode = 6025;
        } else if (msg.contains("TAP Driver fails")) {
          errorCode = 6012;
        } else if (msg.contains("Cannot reach the internet")) {
          errorCode = 6013;
        }

        OpenVpnLogEntry logEntry = new OpenVpnLogEntry();
        logEntry.outputType = "StdOut";
        // The log entry stores the message after the ">" was stripped.
        logEntry.message = msg;
        logEntry.errorCode = errorCode;
        logEntry.saveAsync();

        Reaction reaction;
        // Determine which reaction to take based on the message token.
        if (msg.contains(":")) {
          // The limit of 2 keeps later colons in the value, so "A: b: c" gives name "A" and value
          // "b: c".
          String split[] = msg.split(":", 2);
          String responseName = split[0].trim();
          String value = split[1].trim();

          // Byte count messages are logged at verbose level, and all other names at debug level.
          if (BytecountReaction.BYTECOUNT.equals(responseName)) {
            AppLog.verbose("OpenVPN message -> " + responseName);
          } else {
            AppLog.debug("OpenVPN message -> " + responseName);
          }

          if ("MANAGEMENT".equals(responseName)) {
            reaction = new ManagementSocketReaction(connection, value);
          } else {
            // For any other name, and for a message with no colon, the whole stripped message goes
            // to UnknownReaction.
            reaction = new UnknownReaction(connection, msg);
          }
        } else {
          reaction = new UnknownReaction(connection, msg);
        }

        // Take the appropriate reaction to the incoming management message.
        reaction.react();
      }
    } catch (IOException e) {
      // A read failure sends the same error state as end of stream, with different text.
      AppLog.logException(e);
      streams.owner.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
              "readline() call on CommOperator stdout thread threw IOException");
    }
  }
}
