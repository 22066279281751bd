package com.rallerex.vyprvpn.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PbeCipherTest {
    @Test
    public void encryptedTextDecryptsOnlyWithItsPassword() {
        // Android serves PBEWithMD5AndDES from BouncyCastle, which takes the 10-byte salt; the JVM's
        // SunJCE, ahead of it on this host, refuses it.
        Security.removeProvider("BC");
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        String cipherText = PbeCipher.encrypt("secret pass", "device-id");

        assertNotEquals("secret pass", cipherText);
        assertEquals("secret pass", PbeCipher.decrypt(cipherText, "device-id"));
        assertNotEquals("secret pass", PbeCipher.decrypt(cipherText, "other-id"));
    }
}
