/*
 * Encrypts a string into Base64 text and back with a password-based cipher, and turns every
 * failure into an empty string instead of an exception. Both methods derive the key from the
 * password with the same algorithm, salt and iteration count. Text from encrypt therefore decodes
 * with decrypt only while those settings stay identical in both places.
 */
package com.rallerex.vyprvpn.app.common;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class PbeCipher
{
	public static String encrypt(String clearText, String password)
	{
		String cipherText = "";

		try {
			byte[] cipherBytes;
			// A null input is encrypted as zero bytes rather than failing.
			byte[] clearBytes = ((clearText != null) ? clearText.getBytes("utf-8") : new byte[0]);

			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			// A null password throws here and is caught below, so the result is the empty string.
			KeySpec keySpec = new PBEKeySpec(password.toCharArray());
			SecretKey secretKey = factory.generateSecret(keySpec);

			Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			AlgorithmParameterSpec aps = new PBEParameterSpec("android_id".getBytes("utf-8"), 20);
			pbeCipher.init(Cipher.ENCRYPT_MODE, secretKey, aps);
			cipherBytes = pbeCipher.doFinal(clearBytes);

			cipherText = new String(android.util.Base64.encode(cipherBytes, android.util.Base64.NO_WRAP), "utf-8");
		} catch (Exception e) {
			// Do nothing
		}

		return cipherText;
	}

	public static String decrypt(String cipherText, String password)
	{
		String clearText = "";

		try {
			byte[] clearBytes;
			// DEFAULT decoding also accepts the unwrapped NO_WRAP output that encrypt produces.
			byte[] cipherBytes = ((cipherText != null) ? android.util.Base64.decode(cipherText, android.util.Base64.DEFAULT) : new byte[0]);

			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			KeySpec keySpec = new PBEKeySpec(password.toCharArray());
			SecretKey secretKey = factory.generateSecret(keySpec);

			Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
			AlgorithmParameterSpec aps = new PBEParameterSpec("android_id".getBytes("utf-8"), 20);
			pbeCipher.init(Cipher.DECRYPT_MODE, secretKey, aps);
			clearBytes = pbeCipher.doFinal(cipherBytes);

			clearText = new String(clearBytes, "utf-8");
		} catch (Exception e) {
			// Do nothing
		}

		return clearText;
	}
}
