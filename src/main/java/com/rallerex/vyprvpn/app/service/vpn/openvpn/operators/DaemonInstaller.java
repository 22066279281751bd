package com.rallerex.vyprvpn.app.service.vpn.openvpn.operators;

import android.os.Build;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.OpenVpnManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLHandshakeException;

/**
 * Handles installing the daemon for the provided {@see OpenVpnManager}.
 */
public final class DaemonInstaller {
  /**
   * The {@see OpenVpnManager} we are servicing.
   */
  public OpenVpnManager manager;
  /**
   * The private reference to the process created by
   * the installer.
   */
  public Process process;

  public DaemonInstaller(OpenVpnManager manager) {
    this.manager = manager;
  }

  // PIE build of minivpn on API 16 and up, non-PIE build below.
  private static final String daemonBinary = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? "pievpn" : "nopievpn";
  /**
   * This array and minivpnFiles match by index. Asset daemonFiles[i] is written to cache file
   * minivpnFiles[i], so the PIE or non-PIE binary becomes "minivpn". Both arrays must keep
   * the same length and order.
   */
  private static final String[] daemonFiles = {daemonBinary, "libopenvpn.so", "libopvpnutil.so",
          "libstlport_shared.so"};
  private static final String[] minivpnFiles = {"minivpn", "libopenvpn.so", "libopvpnutil.so",
          "libstlport_shared.so"};

  /**
   * @param in  input stream
   * @param out output stream
   * @throws java.io.IOException if there is a problem while copying the stream
   */
  private static void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[1024];
    int read;
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
  }

  /**
   * Copy the needed binaries to internal storage and mark them as
   * executable.
   *
   * @return boolean indicating success
   */
  public final boolean installDaemon() throws SSLHandshakeException {
    InputStream in = null;
    OutputStream out = null;
    File cacheDir = this.manager.context.getCacheDir();
    for (int i = 0; i < daemonFiles.length; i ++) {
      File minivpnFile = new File(cacheDir.getAbsolutePath() + "/" + minivpnFiles[i]);
      // Any old copy is removed first so a stale binary is never left in place.
      if (minivpnFile.exists()) {
        boolean deleted = minivpnFile.delete();
        AppLog.debug("daemon", minivpnFile.getName() + " was already in cache, deleted: " + deleted);
      }

      try {
        String filename = daemonFiles[i];
        StringBuilder assetPathBuilder = new StringBuilder("daemon/");

        String abi = Build.CPU_ABI;
        AppLog.verbose("daemon", "arch: " + abi);
        // Only x86 ABIs are detected. Every other ABI, including 64-bit ARM, gets the armeabi-v7a
        // build.
        if (abi.contains("x86")) {
          if (abi.contains("64")) {
            assetPathBuilder.append("x86_64");
          } else {
            assetPathBuilder.append("x86");
          }
        } else {
          assetPathBuilder.append("armeabi-v7a");
        }
        assetPathBuilder.append("/");
        assetPathBuilder.append(filename);
        String assetPath = assetPathBuilder.toString();
        AppLog.verbose("daemon", "copy from assets " + assetPath);
        in = this.manager.context.getAssets().open(assetPath);
        out = new FileOutputStream(minivpnFile);
        copyStream(in, out);

      } catch (SSLHandshakeException e) {
        throw e;
      } catch (IOException e) {
        AppLog.logException(e);
        // Stops at the first failed copy and returns false. Files copied earlier stay in the
        // cache.
        return false;
      } finally {
        try {
          if (in != null) {
            in.close();
          }
          if (out != null) {
            out.close();
          }
        } catch (IOException e) {
          AppLog.logException(e);
        }
      }
    }

    // Only the daemon itself is made executable. The libraries are copied as plain files.
    File daemonFile = new File(cacheDir.getAbsolutePath() + "/minivpn");
    if (!daemonFile.canExecute()) {
      daemonFile.setExecutable(true);
    }

    return true;
  }
}
