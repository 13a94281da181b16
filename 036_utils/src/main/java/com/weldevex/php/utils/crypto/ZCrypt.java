package com.weldevex.php.utils.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords that the IDE stores in its settings (servers, tunnels), so that they are not
 * kept as plain text. An encrypted value starts with {@link #PREFIX}; a value without it was not made
 * here and is refused.
 */
public class ZCrypt {

	/** The mark of a value that {@link #encrypt(String)} made. */
	public static final String PREFIX = "{zcrypt}"; //$NON-NLS-1$

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding"; //$NON-NLS-1$

	private static final int IV_LENGTH = 16;

	private ZCrypt() {
	}

	/** The text encrypted with a fresh initialization vector, after the prefix. */
	public static String encrypt(String text) {
		try {
			// The vector is 16 bytes, one AES block, and is stored in front of the cipher text so
			// that decrypt can read it back.
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// Layout before Base64: the 16 vector bytes, then the cipher text. The copy pads the
			// vector with zeros to the full length, and the next line overwrites those zeros.
			byte[] all = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
			return PREFIX + Base64.getEncoder().encodeToString(all);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text that {@link #encrypt(String)} encrypted; an empty value (a password never set) is
	 * empty.
	 * 
	 * @throws InvalidEncryptionPrefixException
	 *             when the value does not start with the prefix, or its rest was not made here
	 */
	public static String decrypt(String encrypted) throws InvalidEncryptionPrefixException {
		// The empty string is returned before the prefix check, so an unset password reads back as
		// empty; null is refused.
		if ("".equals(encrypted)) { //$NON-NLS-1$
			return encrypted;
		}
		if (encrypted == null || !encrypted.startsWith(PREFIX)) {
			throw new InvalidEncryptionPrefixException("Not an encrypted value"); //$NON-NLS-1$
		}
		try {
			byte[] all = Base64.getDecoder().decode(encrypted.substring(PREFIX.length()));
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// A decoded value shorter than 16 bytes makes IvParameterSpec throw
			// IllegalArgumentException, which is caught below.
			cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, IV_LENGTH));
			return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			throw new InvalidEncryptionPrefixException("Not an encrypted value: " + e.getMessage()); //$NON-NLS-1$
		}
	}

	/**
	 * The key is the first 16 bytes of a SHA-256 digest of this class's name, so it is AES-128.
	 * Renaming or moving the class changes the key, and values stored earlier can then no longer
	 * be decrypted.
	 */
	private static SecretKeySpec key() throws GeneralSecurityException {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest( //$NON-NLS-1$
				ZCrypt.class.getName().getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES"); //$NON-NLS-1$
	}
}
