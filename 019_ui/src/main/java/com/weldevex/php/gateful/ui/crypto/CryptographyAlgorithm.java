/*
 * Hashes a string with one of four methods chosen when the object is made. Callers get an instance
 * from a static factory, then call crypt, which dispatches to a hex digest (MD5, SHA-1) or to the
 * UnixCrypt and MD5Crypt helpers. One shared SecureRandom supplies salts.
 */
package com.weldevex.php.gateful.ui.crypto;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class CryptographyAlgorithm {

	private static final int MD5 = 0;
	private static final int SHA1 = 1;
	private static final int UNIX_CRYPT = 2;
	private static final int APR_MD5 = 3;
	
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 * Always 0 to 3 after construction, because the constructor rejects anything else.
	 */
	private int method;

	public CryptographyAlgorithm(int method) {
		this.method = method;
		// The field is assigned before the check, but a bad value still throws, so no instance
		// with it escapes.
		if(method<0 || method>3)
			throw new IllegalArgumentException();
	}
	
	public String crypt(String in) throws NoSuchAlgorithmException {
		switch(method) {
			case MD5: 
				return md5(in);
			case SHA1: 
			 	return sha1(in);
			case UNIX_CRYPT:
			 	return unixCrypt(in);
			case APR_MD5:
				return apr_md5(in);
			// Unreachable through the constructor, which already limits method to the four cases.
			default:
					throw new IllegalArgumentException();	
		}
	}
	
	public static CryptographyAlgorithm unixCrypt() {
		return new CryptographyAlgorithm(UNIX_CRYPT);
	}
	
	public static CryptographyAlgorithm md5() {
		return new CryptographyAlgorithm(MD5);
	}
	
	public static CryptographyAlgorithm sha1() {
		return new CryptographyAlgorithm(SHA1);
	}
	
	public static CryptographyAlgorithm apr_md5() {
		return new CryptographyAlgorithm(APR_MD5);
	}

	/**
	 * Each call draws a fresh two-character salt from the fixed alphabet below, so hashing the
	 * same input twice normally gives different results.
	 */
	private String unixCrypt(String in) {
		char[] salts = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM".toCharArray();
		char[] salt = new char[2];
		salt[0] = salts[RANDOM.nextInt(salts.length)];
		salt[1] = salts[RANDOM.nextInt(salts.length)];
		return UnixCrypt.crypt(in, String.copyValueOf(salt));
	}
	
	private static String sha1(String in) throws NoSuchAlgorithmException {
		MessageDigest digest = java.security.MessageDigest.getInstance("SHA1");
		// getBytes uses the platform default charset, so non-ASCII input can hash differently on
		// different machines.
		digest.update(in.getBytes());
		byte[] md5sum = digest.digest();
		// Signum 1 makes the digest a positive number, so a leading byte of 0x80 or above does not
		// print as negative.
		BigInteger bigInt = new BigInteger(1, md5sum);
		// keep leading zeros so the digest is always 40 hex characters
		return String.format("%040x", bigInt);
	}
	
	private static String md5(String in) throws NoSuchAlgorithmException {
		MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
		digest.update(in.getBytes());
		byte[] md5sum = digest.digest();
		BigInteger bigInt = new BigInteger(1, md5sum);
		// keep leading zeros so the digest is always 32 hex characters
		return String.format("%032x", bigInt);
	}
	
	private static String apr_md5(String in) {
		return MD5Crypt.apacheCrypt(in);
	}
	
}
