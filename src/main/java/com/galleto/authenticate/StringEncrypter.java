package com.galleto.authenticate;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the passwords stored in templates: AES/CBC with the fixed key below,
 * a random IV in front of the cipher text, Base64 text. Null and empty strings pass unchanged.
 */
public class StringEncrypter {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final byte[] KEY = "CxM-tmpl-pw-key!".getBytes(StandardCharsets.US_ASCII);

	private static volatile StringEncrypter instance;

	private final SecretKeySpec keySpec = new SecretKeySpec(KEY, "AES");
	private final SecureRandom random = new SecureRandom();

	private StringEncrypter() {
	}

	public static StringEncrypter getInstance() {
		if (instance == null) {
			instance = new StringEncrypter();
		}
		return instance;
	}

	public String encrypt(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cannot encrypt", e);
		}
	}

	/**
	 * The plain text; text that was not encrypted with this key (e.g. a password typed into an
	 * older template) is returned as it is.
	 */
	public String decrypt(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		try {
			byte[] in = Base64.getDecoder().decode(text);
			if (in.length <= IV_LENGTH) {
				return text;
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(in, 0, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			System.err.println("StringEncrypter: value is not encrypted with this key, kept as is");
			return text;
		}
	}
}
