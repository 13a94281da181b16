package com.weldevex.php.utils.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A stored password is kept encrypted behind the prefix, and only such a value decrypts. */
class ZCryptTest {

	@Test
	void encryptsBehindThePrefixAndRefusesOtherValues() throws Exception {
		String stored = ZCrypt.encrypt("s3cret pässword");
		assertTrue(stored.startsWith(ZCrypt.PREFIX));
		assertTrue(!stored.contains("s3cret"));
		// Each encryption gives a different stored value, so stored values cannot be compared with
		// each other to tell whether passwords match.
		assertNotEquals(stored, ZCrypt.encrypt("s3cret pässword"), "a fresh vector each time");
		assertEquals("s3cret pässword", ZCrypt.decrypt(stored));
		assertEquals("", ZCrypt.decrypt(ZCrypt.encrypt("")));
		// An empty value has no prefix but still decrypts to empty, so a password that was never
		// set reads as none.
		assertEquals("", ZCrypt.decrypt(""), "a password never set");

		assertThrows(InvalidEncryptionPrefixException.class, () -> ZCrypt.decrypt("s3cret"));
		// The prefix alone is not enough: a body that does not decode raises the same exception.
		assertThrows(InvalidEncryptionPrefixException.class, () -> ZCrypt.decrypt(ZCrypt.PREFIX + "not base64!"));
	}
}
