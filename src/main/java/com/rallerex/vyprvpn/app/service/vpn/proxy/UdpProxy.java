package com.rallerex.vyprvpn.app.service.vpn.proxy;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.openvpn.operators.VpnServiceOperator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 * Relays UDP packets between a local port and a remote host, obfuscating
 * outgoing packets and deobfuscating incoming ones.
 */
public final class UdpProxy implements Runnable {

	/**
	 * Volatile so that a stop() call from another thread is seen by the loop in run().
	 */
	private volatile boolean running = true;

	private DatagramChannel remoteChannel = null;
	private DatagramChannel localChannel = null;
	ObfuscatorJni obfuscator = new ObfuscatorJni();

	/**
	 * Buffers that receive transformed packets get maxExtraBytes() of headroom over 4096 bytes.
	 * For example, if it returned 32, a full 4096-byte local packet would still fit in the
	 * 4128-byte remoteOutBuffer.
	 */
	ByteBuffer remoteInBuffer = ByteBuffer.allocateDirect(4096 + obfuscator.maxExtraBytes());
	ByteBuffer localInBuffer = ByteBuffer.allocateDirect(4096);
	ByteBuffer localOutBuffer = ByteBuffer.allocateDirect(4096 + obfuscator.maxExtraBytes());
	ByteBuffer remoteOutBuffer = ByteBuffer.allocateDirect(4096 + obfuscator.maxExtraBytes());



	private int remotePort;

	private String host;

	/**
	 * Fixed loopback port: while one instance holds it, another instance fails to bind in run()
	 * and closes without relaying.
	 */
	private int localPort = 8888;

	private VpnServiceOperator vpnServiceOperator;

	private boolean socketProtected;

	Selector selector = null;

	private CloseListener closeListener;

	public UdpProxy(String host, int remotePort, VpnServiceOperator vpnServiceOperator, CloseListener closeListener) throws UnknownHostException {
		this.remotePort = remotePort;
		this.host = host;
		this.vpnServiceOperator = vpnServiceOperator;
		this.socketProtected = false;
		this.closeListener = closeListener;
	}

	/**
	 * Only signals the loop, because run() closes the channels itself. wakeup() makes select(2000)
	 * return at once instead of after up to two seconds.
	 */
	public final void stop() {
		AppLog.debug("UDPProxyNew == ", "StopProxy");
		this.running = false;
		if (selector != null) {
			//we need to unblock
			selector.wakeup();
		}
	}

	@Override
	public final void run() {

		InetSocketAddress destAddr;
		try {
			destAddr = new InetSocketAddress(InetAddress.getByName(host), remotePort);
		} catch (UnknownHostException e) {
			AppLog.logException(e);
			destAddr = null;
		}
		obfuscator.init();
		try {
			remoteChannel = DatagramChannel.open();
			remoteChannel.configureBlocking(false);
			remoteChannel.connect(destAddr);

			localChannel = DatagramChannel.open();
			localChannel.socket().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), localPort));
			localChannel.configureBlocking(false);

			// Protect the socket, so the data doesn't feed back into the tunnel
			if(!socketProtected) {
				socketProtected = true;
				vpnServiceOperator.protect(remoteChannel.socket());
			}

			try {
				selector = Selector.open();
				remoteChannel.register(selector, SelectionKey.OP_READ);
				localChannel.register(selector, SelectionKey.OP_READ);
			} catch (IOException e) {
				AppLog.logException(e);
			}
		} catch (Exception e) {
			AppLog.logException(e);
			// The loop is skipped, and what was opened is closed below, where the listener hears of it.
			running = false;
		}

		int bytesRead = 0;
		// Last local client address, used when no new local packet arrived
		InetSocketAddress lastLocalAddress = null;
		while (running) {
			InetSocketAddress localAddress = null;
			try {
				localInBuffer.clear();
				// Both channels are non-blocking, so receive returns null and read returns 0 when
				// nothing is waiting. Both are polled on every pass. flip turns the write position
				// into the limit, so a 200-byte datagram gives a limit of 200, which is passed on
				// as the packet size.
				localAddress = (InetSocketAddress) localChannel.receive(localInBuffer);
				localInBuffer.flip();

				remoteInBuffer.clear();
				bytesRead = remoteChannel.read(remoteInBuffer);
				remoteInBuffer.flip();
			} catch (IOException e) {
				AppLog.logException(e);
			}

			if (localAddress != null) {
				int obfSize = obfuscator.obfuscatePacket(localInBuffer, localInBuffer.limit(), remoteOutBuffer);
				// Oversized output is only logged; the packet is still sent below.
				if (obfSize > 1500) {
					AppLog.error("UDPProxyNew == ", "Obfuscated packet too long: " + obfSize + " Original size: " + localInBuffer.limit());				
				}
				// A result of zero or less drops the local packet without sending anything.
				if (obfSize > 0) {
					remoteOutBuffer.limit(obfSize);
					remoteOutBuffer.position(0);
					try {
						remoteChannel.send(remoteOutBuffer, destAddr);
					} catch (IOException e) {
						AppLog.logException(e);
					}
				}
			} else {
				// No new local packet arrived on this pass, so remote replies go to the client
				// that sent one last.
				localAddress = lastLocalAddress;
			}

			// Remote data is handled after local data in the same pass, so a reply goes to the
			// sender just seen or to the remembered one.
			if (bytesRead > 0) {
				int deObfSize = obfuscator.deobfuscatePacket(remoteInBuffer, remoteInBuffer.limit(), localOutBuffer);
				//UDP contract is to send or drop. Don't retry if it fails.
				if (deObfSize > 0) {
					localOutBuffer.limit(deObfSize);
					localOutBuffer.position(0);
					try {
						localChannel.send(localOutBuffer, localAddress);
					} catch (IOException e) {
						AppLog.logException(e);
					}
				}
			}
			try {
				// Waits up to 2000 ms for a readable channel or a wakeup from stop().
				// lastLocalAddress is updated in both branches so that a select failure does not
				// lose the client.
				selector.select(2000);
				lastLocalAddress = localAddress;
			} catch (IOException e) {
				AppLog.logException(e);
				lastLocalAddress = localAddress;
			}
		}

		try {
			AppLog.debug("UDPProxyNew == ", "close channels");
			if (remoteChannel != null) {
				remoteChannel.close();
			}
			if (localChannel != null) {
				localChannel.close();
			}
			// The channels let go of their ports once the selector is closed.
			if (selector != null) {
				selector.close();
			}
			if(closeListener != null) {
				closeListener.onClosed();
			}
		} catch (IOException e) {
			AppLog.logException(e);
		}
	}
}
