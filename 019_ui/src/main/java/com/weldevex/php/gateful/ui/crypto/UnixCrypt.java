package com.weldevex.php.gateful.ui.crypto;

/**
 * The traditional Unix crypt(3) password hash with a two-character salt.
 */
public class UnixCrypt {

	/**
	 * Traditional crypt(3) uses only the first eight characters of the password.
	 */
	public static String crypt(String password, String salt) {
		return org.apache.commons.codec.digest.UnixCrypt.crypt(password, salt);
	}
}
