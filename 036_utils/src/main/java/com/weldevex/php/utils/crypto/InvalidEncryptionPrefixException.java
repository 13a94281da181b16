/*
 * Checked exception that carries an optional detail message and adds no state of its own.
 */
package com.weldevex.php.utils.crypto;

public class InvalidEncryptionPrefixException extends Exception {

	public InvalidEncryptionPrefixException() {
	}

	public InvalidEncryptionPrefixException(String message) {
		super(message);
	}

}
