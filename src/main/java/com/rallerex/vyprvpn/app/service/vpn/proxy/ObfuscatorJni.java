package com.rallerex.vyprvpn.app.service.vpn.proxy;

import java.nio.ByteBuffer;

public class ObfuscatorJni {

	public native void init();

	public native int obfuscatePacket(ByteBuffer buffer, int size, ByteBuffer outBuffer);

	public native int deobfuscatePacket(ByteBuffer buffer, int size, ByteBuffer outBuffer);

	public native int maxExtraBytes();

	static {
		// Runs when the class loads, so the library is present before any native method is called.
		System.loadLibrary("obfuscator");
	}
}
