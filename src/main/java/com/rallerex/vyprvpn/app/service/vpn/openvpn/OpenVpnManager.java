/*
 * Runs a VPN daemon as a child process and serves it the settings and callbacks defined by
 * DaemonController. The constructor binds to VpnServiceOperator. startOpenVpn waits for that
 * binding, optionally starts a local UDP proxy, installs the daemon, writes its config file and
 * launches it, handing its output to a StdoutReader. After switchToManagementThread opens the
 * management socket, the daemon's callbacks fill the address, route and DNS fields, which
 * getPersistTunState turns into a fingerprint. stop() marks the shutdown, clears all state and
 * waits for the tun interface to go down; sendEvent filters events before passing them to the
 * VpnStateManager.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.LocalSocket;
import android.os.Build;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.DaemonInstaller;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.DaemonStreams;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.SocketConnector;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.SocketReader;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.StdoutReader;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.VpnServiceOperator;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction.DaemonController;
import com.rallerex.vyprvpn.app.service.vpn.proxy.CloseListener;
import com.rallerex.vyprvpn.app.service.vpn.proxy.UdpProxy;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnStateManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

public final class OpenVpnManager implements DaemonController {
    /**
     * Replaced on every startOpenVpn call; this value only shows before the first start.
     */
    public String profileName = "Open Vpn";
    /**
     * Used to handle messages from VpnServiceOperator about disconnect events
     */
    final Messenger messenger = new Messenger(new VpnMessageHandler(this));
    public Context context;
    public PendingIntent pendingIntent;
    /**
     * Tunnel settings reported by the daemon through configureInterface, configureIpv6, addRoute
     * and the other callbacks below; resetState clears them all and getPersistTunState reads them.
     */
    public String ipv4Address;
    public String ipv4Netmask;
    public String ipv6Address;
    public String ipv6PrefixLength;
    public int mtu = 1500;
    /**
     * Each entry is a two-element array of address and mask, in the order the daemon reported
     * them.
     */
    public List<String[]> routes = new ArrayList<String[]>();
    public List<String[]> ipv6Routes = new ArrayList<String[]>();
    public List<String> dnsServers = new ArrayList<String>();
    public List<String> searchDomains = new ArrayList<String>();
    /**
     * Null until VpnServiceConnection receives the binder; waitForService blocks on it and
     * createTunInterface and protectFd dereference it.
     */
    VpnServiceOperator serviceOperator;
    private VpnStateManager stateListener;
    private SocketConnector socketConnector;
    private DaemonInstaller daemonInstaller;
    private DaemonStreams daemonStreams;
    /**
     * Read and written only through the synchronized accessors, because stop() and startOpenVpn
     * may run on different threads.
     */
    private boolean stopping;
    /**
     * Read by isReconnecting and by the ERR_TLS/ERR_DISCONNECTED filter in sendEvent; resetState
     * sets it back to zero.
     */
    private int retryCount = 0;
    private String vpnUsername = "";
    private String vpnPassword = "";
    private int keySize = 256;
    private String privateKeyPassword = "";
    /**
     * Set by the OK_OPENVPN_DEMON_INIT event and cleared by resetState; isInitialStart reports its
     * negation.
     */
    private boolean demonInitialized = false;
    /**
     * When true, protectFd leaves the daemon's socket unprotected.
     */
    private boolean proxyEnabled = false;
    private UdpProxy proxyServer;
    // true when the proxy is running on the device
    volatile boolean proxyRunning = false;
    private Thread proxyThread;
    private CloseListener proxyStopListener;
    /**
     * The fingerprint from the last getPersistTunState call that reported a change; null forces
     * the next call to report one.
     */
    private String lastFingerprint = null;
    private ServiceConnection serviceConnection = new VpnServiceConnection(this);

    /**
     * Each helper gets a reference back to this manager. The binding is asynchronous, so
     * serviceOperator stays null until VpnServiceConnection fills it in.
     */
    public OpenVpnManager(Context context, VpnStateManager listener) {
        this.context = context;
        stateListener = listener;
        socketConnector = new SocketConnector(this);
        daemonInstaller = new DaemonInstaller(this);
        daemonStreams = new DaemonStreams(this);
        Intent intent = new Intent(context, VpnServiceOperator.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Blocks on this object's monitor until the service binder arrives;
     * VpnServiceConnection.onServiceConnected calls notifyAll on the same monitor. Returns false
     * only if interrupted. It then registers this manager as the operator's connection unless one
     * is already set.
     */
    private boolean waitForService() {
        synchronized (this) {
            try {
                // A loop rather than a single wait, so a wakeup before the field is set goes back
                // to waiting.
                while (serviceOperator == null) {
                    wait();
                }
            } catch (InterruptedException e) {
                AppLog.logException(e);
                return false;
            }
            if (serviceOperator.connection == null) {
                serviceOperator.connection = this;
            }
            return true;
        }
    }

    /**
     * Stops the daemon and proxy, then releases the binding the constructor made.
     */
    @Override
    protected final void finalize() throws Throwable {
        stop();
        context.unbindService(serviceConnection);
        super.finalize();
    }

    /**
     * Reset the OpenVpn configuration and clean up all processes.
     */
    private void resetState() {
        // close socket and stop both threads
        daemonStreams.socketThread.clearTask();
        daemonStreams.stdoutThread.clearTask();
        // Ask demon to quit.
        if (daemonInstaller.process != null) {
            try {
                // The signal goes over the management socket. If writing fails for any reason,
                // including a writer that was never set, the process is killed directly instead.
                sendCommand("signal SIGINT\n");
            } catch (Exception e) {
                AppLog.logException(e);
                daemonInstaller.process.destroy();
            }
        }
        // Close the TUN interface
        try {
            // serviceOperator can still be null here if a reset happens before the service has
            // bound.
            if (serviceOperator != null && serviceOperator.tunInterface != null) {
                serviceOperator.tunInterface.close();
                serviceOperator.tunInterface = null;
            }
        } catch (IOException e) {
            AppLog.logException(e);
        }
        // Clear profile config
        vpnUsername = "";
        vpnPassword = "";
        keySize = 256;
        privateKeyPassword = "";
        // Reset TUN fingerprint
        ipv4Address = null;
        // Clearing the fingerprint makes the next getPersistTunState return an open mode instead
        // of NOACTION.
        lastFingerprint = null;
        ipv6Address = null;
        ipv4Netmask = null;
        ipv6PrefixLength = null;
        mtu = 1500;
        routes.clear();
        ipv6Routes.clear();
        dnsServers.clear();
        searchDomains.clear();
        // Set start mode for initial start
        demonInitialized = false;
        // reset retry counter
        retryCount = 0;
    }

    private synchronized void setStopping(boolean stop) {
        this.stopping = stop;
    }

    private synchronized boolean isStopping() {
        return stopping;
    }

    /**
     * Order matters: the stopping flag goes up first so that a concurrent startOpenVpn will not
     * launch the daemon, then state is reset, then the disconnected event is sent once the
     * interface is gone.
     */
    public final void stop() {
        // announce to intended disconnect
        setStopping(true);
        resetState();
        // Polls every 10 ms until no interface named like "tun" is up; interrupts are logged and
        // polling continues.
        while (isTunInterfaceUp()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                AppLog.logException(e);
            }
        }
        sendEvent(VpnState.OK_STATE_DISCONNECTED);
        if (proxyServer != null) {
            proxyServer.stop();
            // Waits for the proxy thread to end, so that its port is free for the next start.
            try {
                proxyThread.join();
            } catch (InterruptedException e) {
                AppLog.logException(e);
            }
        }
        // Also cleared when no proxy was ever started, so the next start does not wait for one.
        proxyRunning = false;
    }

    /**
     * Takes the first interface whose display name contains "tun" and reports whether it is up.
     * Other matching interfaces are not checked. A failure while listing or querying an interface
     * counts as not up.
     */
    private static boolean isTunInterfaceUp() {
        String tunDeviceString = "tun";
        boolean result = false;
        NetworkInterface tunDevice = null;
        try {
            Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface intbase : Collections.list(interfaceEnumeration)) {
                if (intbase.getDisplayName().contains(tunDeviceString)) {
                    tunDevice = intbase;
                    break;
                }
            }
        } catch (SocketException e) {
            AppLog.info("OpenVpnManager", "Socket exception: " + e.toString());
            return false;
        } catch (Exception e) {
            AppLog.info("OpenVpnManager", "GeneralException: " + e.toString());
            return false;
        }
        try {
            result = tunDevice != null && tunDevice.isUp();
        } catch (java.net.SocketException e) {
            // treated as not up
        }
        return result;
    }

    /**
     * Steps run in order: wait for the service, set up the proxy or the direct remote, install the
     * daemon, store the credentials, then write the config and launch. An install failure or SSL
     * handshake error sends an error event and returns before anything is launched.
     */
    public final void startOpenVpn(String profile, String server, String hostname, int port, String username, String password, boolean proxy, PendingIntent pendingIntent) {
        proxyEnabled = proxy;
        // Cleared before the service wait, the proxy start and the download, so a stop() during any
        // of them still blocks the launch at isStopping(). The proxy needs the service operator.
        setStopping(false);
        // Wait for the service binder to appear
        if (!waitForService()) {
            sendEvent(VpnState.ERR_OPENVPN_ENV_INIT, "VpnServiceOperator failed to become available during waitForService()");
            return;
        }
        String remote = null;
        if (proxy) {
            remote = "127.0.0.1 8888";
            try {
                // Any running proxy is stopped first. ProxyStopListener.onClosed clears
                // proxyRunning, which ends the polling loop below.
                if (proxyRunning && proxyServer != null) {
                    // stop current proxy
                    proxyServer.stop();
                }
                // wait for the proxy thread to stop
                while (proxyRunning) {
                    try {
                        AppLog.debug("OpenVpnManager", "wait for proxy stop");
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        AppLog.logException(e);
                    }
                }
                proxyStopListener = new ProxyStopListener(this);
                // The relay gets the real server and port, plus the service operator.
                proxyServer = new UdpProxy(server, port, this.serviceOperator, proxyStopListener);
                proxyThread = new Thread(proxyServer);
                proxyThread.start();
                proxyRunning = true;
            } catch (UnknownHostException e) {
                AppLog.debug("OpenVpnManager", "Error initializing chameleon proxy");
            }
        } else {
            remote = server + " " + port;
        }
        // Download daemon
        try {
            // installDaemon returning false and throwing SSLHandshakeException lead to different
            // error states.
            if (!daemonInstaller.installDaemon()) {
                sendEvent(VpnState.ERR_OPENVPN_ENV_INIT, "Downloading VPN binaries failed, not due to SSLException");
                return;
            }
        } catch (SSLHandshakeException e) {
            sendEvent(VpnState.ERR_SSL);
            return;
        }
        // Openvpn daemon will require the username and password
        profileName = profile;
        // Stored before launch so that getUsername and getPassword can answer the daemon once it
        // asks.
        vpnUsername = username;
        vpnPassword = password;
        keySize = 256;
        this.pendingIntent = pendingIntent;
        // Start the daemon
        try {
            // If stop() ran after setStopping(false) above, nothing is written or launched.
            if (!isStopping()) {
                // Write the daemon configuration into the cache directory
                String cachePath = context.getCacheDir().getAbsolutePath();
                AppLog.verbose("proxy bindings", "setting remote value to: " + remote);
                // The file is rewritten on every start, so the daemon always reads the settings of
                // this call.
                File configFile = new File(cachePath + "/android.conf");
                if (configFile.exists()) {
                    configFile.delete();
                }
                BufferedWriter writer = new BufferedWriter(new FileWriter(configFile));
                String template = socketConnector.readConfigFrame();
                // The template must take its placeholders in this order: socket path, server
                // hostname, remote, key size, cache path. Locale.US keeps the key size digits the
                // same on every device locale.
                writer.write(String.format(Locale.US, template, socketConnector.socketPath, hostname, remote, Integer.valueOf(keySize), cachePath));
                writer.flush();
                writer.close();
                // Launch the daemon with that configuration
                File binaryDir = context.getCacheDir();
                List<String> command = new ArrayList<>();
                // The daemon binary is expected in the cache directory, where installDaemon is
                // relied on to have placed it.
                command.add(binaryDir.getAbsolutePath() + "/minivpn");
                command.add("--config");
                command.add(configFile.toString());
                command.add("script-security");
                command.add("0");
                ProcessBuilder builder = new ProcessBuilder(command);
                String libraryPath = builder.environment().get("LD_LIBRARY_PATH");
                // If LD_LIBRARY_PATH is unset, it becomes just the cache directory. Otherwise the
                // cache directory and a fixed path are appended after the existing entries.
                String newLibraryPath = libraryPath == null ? binaryDir.getAbsolutePath()
                        : libraryPath + ":" + binaryDir.getAbsolutePath()
                        + ":/pojo/pojo/rallerex.vyprvpn.vpn/cache/minivpn";
                builder.environment().put("LD_LIBRARY_PATH", newLibraryPath);
                // Merges stderr into stdout, so the single StdoutReader sees all of the daemon's
                // output.
                builder.redirectErrorStream(true);
                daemonInstaller.process = builder.start();
                Process process = daemonInstaller.process;
                // Read the daemon's output
                daemonStreams.stdoutReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // Closes the daemon's stdin; commands reach it only through the management socket.
                process.getOutputStream().close();
                daemonStreams.stdoutThread.submit(new StdoutReader(daemonStreams));
            }
        } catch (IOException e) {
            // Reached when writing the config or starting the process throws.
            sendEvent(VpnState.ERR_OPENVPN_DEMON_START);
            AppLog.logException(e);
        }
    }

    /**
     * Must complete before sendCommand or sendTunFd, because it sets the socket, reader and writer
     * they use. OK_OPENVPN_DEMON_START is sent only after the reader thread has been submitted.
     */
    @Override
    public final void switchToManagementThread() throws IOException {
        LocalSocket socket = socketConnector.connectSocket();
        daemonStreams.socket = socket;
        daemonStreams.socketReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        daemonStreams.socketWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        daemonStreams.socketThread.submit(new SocketReader(daemonStreams, socket));
        sendEvent(VpnState.OK_OPENVPN_DEMON_START);
    }

    /**
     * Writes the text as is, so callers add the newline themselves, as in "signal SIGINT\n".
     * Flushing makes each command leave at once.
     */
    @Override
    public final void sendCommand(String cmd) throws IOException {
        daemonStreams.socketWriter.write(cmd);
        daemonStreams.socketWriter.flush();
    }

    @Override
    public final void onConnected() {
        // Listeners get the tunnel's IPv4 address as the event argument; it can be null if
        // configureInterface was never called.
        sendEvent(VpnState.OK_STATE_CONNECTED, ipv4Address);
    }

    /**
     * ERR_OPENVPN_DEMON_COMMUNICATION tears everything down before being forwarded. ERR_TLS and
     * ERR_DISCONNECTED are dropped while retryCount is above 1, each drop lowering it by one. For
     * example, with 3 the first two are dropped (3→2, 2→1) and the third is forwarded. All other
     * states are forwarded unchanged.
     */
    @Override
    public final void sendEvent(VpnState state, Object... args) {
        switch (state) {
            case ERR_OPENVPN_DEMON_COMMUNICATION:
                resetState();
                break;
            case ERR_TLS:
            case ERR_DISCONNECTED:
                if (retryCount > 1) {
                    retryCount--;
                    return;
                }
                break;
            case OK_OPENVPN_DEMON_INIT:
                demonInitialized = true;
                break;
            default:
                break;
        }
        stateListener.notifyListeners(state, args);
    }

    @Override
    public final void configureInterface(String ip, String netmask, int mtu) {
        ipv4Address = ip;
        ipv4Netmask = netmask;
        this.mtu = mtu;
    }

    @Override
    public final void configureIpv6(String ip6, String prefixLength) {
        ipv6Address = ip6;
        ipv6PrefixLength = prefixLength;
    }

    @Override
    public final void addRoute(String ip, String mask) {
        // Appends without checking for duplicates; the list is cleared only by resetState.
        routes.add(new String[]{ip, mask});
    }

    @Override
    public final void addRoute6(String ip6, String mask) {
        ipv6Routes.add(new String[]{ip6, mask});
    }

    @Override
    public final void addDnsServer(String dns) {
        dnsServers.add(dns);
    }

    @Override
    public final void addSearchDomain(String domain) {
        searchDomains.add(domain);
    }

    @Override
    public final ParcelFileDescriptor createTunInterface() {
        // Needs the service to be bound already; there is no null check here.
        return serviceOperator.createTunInterface();
    }

    @Override
    public final void sendTunFd(FileDescriptor fd) throws NoSuchMethodException {
        // LocalSocket sends the descriptor along with the next write on the management socket, so
        // a command must follow this call.
        daemonStreams.socket.setFileDescriptorsForSend(new FileDescriptor[]{fd});
    }

    @Override
    public final boolean isInitialStart() {
        return !demonInitialized;
    }

    @Override
    public final boolean isReconnecting() {
        return retryCount > 0;
    }

    /**
     * Uses the hidden FileDescriptor method getInt$ through reflection to get the numeric
     * descriptor that serviceOperator.protect expects; a missing method surfaces as
     * NoSuchMethodException.
     */
    @Override
    public final void protectFd(FileDescriptor fd) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (!proxyEnabled) {
            // the openvpn socket is not protected while the local proxy is in use
            Method method;
            method = FileDescriptor.class.getDeclaredMethod("getInt$");
            int fdint = (Integer) method.invoke(fd);
            serviceOperator.protect(fdint);
        }
    }


    @Override
    public final String getUsername() {
        return vpnUsername;
    }

    @Override
    public final String getPassword() {
        return vpnPassword;
    }

    @Override
    public final String getPrivateKeyPassword() {
        return privateKeyPassword;
    }

    @Override
    public final String getPersistTunState() {
        String result = "Tun Fingerprint: " + (ipv4Address != null ? ipv4Address : "null") + "/";
        result += (ipv4Netmask != null ? ipv4Netmask : "null") + " IPv6:";
        result += (ipv6Address != null ? ipv6Address : "null") + "/";
        result += (ipv6PrefixLength != null ? ipv6PrefixLength : "null") + " routes: ";
        for (String[] buffer : routes) {
            result += buffer[0] + "/" + buffer[1] + "|";
        }
        result += " v6 routes: ";
        for (String[] buffer : ipv6Routes) {
            result += buffer[0] + "/" + buffer[1] + "|";
        }
        result += " dns: " + TextUtils.join("|", dnsServers);
        result += " domain: " + TextUtils.join("|", searchDomains);
        result += " mtu: " + mtu;
        if (result.equals(lastFingerprint)) {
            //Do nothing, as fingerprint is the same.
            return "NOACTION";
        }
        // Kept, so that a reconnect with the same settings keeps the interface that is open.
        lastFingerprint = result;
        // Above API 18 the old interface is closed after the new one opens; on API 18 and below it
        // is closed before.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "OPEN_AFTER_CLOSE";
        } else {
            return "OPEN_BEFORE_CLOSE";
        }
    }
}
