package com.telrovik.my.call.controller.nexiwave;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored Nexiwave password with a device key (AES, the key's SHA-256; a random IV
 * before the cipher text, Base64). The same key decrypts it.
 */
public class NexiwaveCrypto {

	private static final String CIPHER = "AES/CBC/PKCS5Padding";

	/** The cipher text, or null when it can't be made. */
	public static String encrypt(String deviceKey, String plain) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, key(deviceKey), new IvParameterSpec(iv));
			byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** The plain text; "" for no stored text; null when another key made it or it is damaged. */
	public static String decrypt(String deviceKey, String cipherText) {
		if (cipherText == null || cipherText.length() == 0) {
			return "";
		}
		try {
			byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.DECRYPT_MODE, key(deviceKey), new IvParameterSpec(in, 0, 16));
			return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKeySpec key(String deviceKey) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(deviceKey.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(hash, "AES");
	}
}
