package com.weldevex.php.gateful.ui.crypto;

import org.apache.commons.codec.digest.Md5Crypt;

/**
 * The Apache MD5 password hash of htpasswd files ("$apr1$" with a random salt).
 */
public class MD5Crypt {

	/**
	 * Each call draws a new random salt, so equal passwords give different hashes.
	 */
	public static String apacheCrypt(String password) {
		return Md5Crypt.apr1Crypt(password);
	}
}
