package com.weldevex.php.core.core.basic;

/**
 * The basic support of the IBM i (System 5) edition, on which its PHP model extension depends.
 */
public class BasicSupport {

	/**
	 * Whether the basic support is there: this is the System 5 edition.
	 */
	public static boolean isAvailable() {
		// Read on each call, so a change of the preference counts at once.
		return LicenseUtil.isSystem5();
	}
}
