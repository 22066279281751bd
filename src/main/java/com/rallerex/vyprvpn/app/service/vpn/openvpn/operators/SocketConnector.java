package com.rallerex.vyprvpn.app.service.vpn.openvpn.operators;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.rallerex.vyprvpn.app.service.vpn.openvpn.OpenVpnManager;
import com.rallerex.vyprvpn.beta.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the config frame and connects to the daemon's management socket.
 */
public final class SocketConnector {
  /**
   * The {@see OpenVpnManager} being serviced.
   */
  public OpenVpnManager manager;
  /**
   * The path to the local socket belonging to us.
   */
  public String socketPath;

	public SocketConnector(OpenVpnManager manager) {
		this.manager = manager;
		// The management socket lives in the app cache directory, which is also where
		// DaemonInstaller copies the daemon binaries.
		this.socketPath = manager.context.getCacheDir().getAbsolutePath() + "/mgmtsocket";
	}

  /**
   * Open an {@see InputStream} for the configuration frame file.
   *
   * @return the {@see String} representation of the config frame
   */
  public final String readConfigFrame() throws IOException {
    InputStream in = manager.context.getResources().openRawResource(R.raw.open_vpn_config_frame);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int i;
    // Reads one byte at a time. toString() decodes the result with the platform default charset.
    for (i = in.read(); i != -1; i = in.read()) {
      out.write(i);
    }
    in.close();

    return out.toString();
  }

  /**
   * Opens a {@see LocalSocket} and attempts to connect it.
   *
   * @return the socket, which may not be connected
   */
  public final LocalSocket connectSocket() {
    LocalSocket localSocket = new LocalSocket();
    // Up to 10 tries, sleeping 300 millis after each failure.
    int tries = 10;
    // At most 10 attempts with a 300 ms sleep after each failure, so about 3 seconds in total.
    // Callers must check isConnected() on the socket that is returned.
    while (tries > 0 && !localSocket.isConnected()) {
      try {
        localSocket.connect(new LocalSocketAddress(this.socketPath,
                LocalSocketAddress.Namespace.FILESYSTEM));
      } catch (IOException e) {
        try {
          Thread.sleep(300);
        } catch (InterruptedException ignored) {}
      }
      tries--;
    }

    return localSocket;
  }
}
