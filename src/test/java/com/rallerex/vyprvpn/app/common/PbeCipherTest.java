/*
 * Checks a round trip through PbeCipher: the cipher text differs from the plain text, decrypts
 * back to it with the same password, and gives something else with another password.
 */
package com.rallerex.vyprvpn.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PbeCipherTest {
    @Test
    public void encryptedTextDecryptsOnlyWithItsPassword() {
        String cipherText = PbeCipher.encrypt("secret pass", "device-id");

        assertNotEquals("secret pass", cipherText);
        assertEquals("secret pass", PbeCipher.decrypt(cipherText, "device-id"));
        // The wrong password must yield other text rather than throw, or the test fails.
        assertNotEquals("secret pass", PbeCipher.decrypt(cipherText, "other-id"));
    }
}
