package com.weldevex.php.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionUtilsTest {

	/** Versions match part by part up to the depth asked for. */
	@Test
	void versionsEqualUpToTheDepth() {
		assertTrue(VersionUtils.versionsEqual("1.2.3", "1.2.2.1", 2));
		assertFalse(VersionUtils.versionsEqual("1.2.3", "1.2.2.1", 3));
		// "5.3" counts as "5.3.0" because its missing third part is zero.
		assertTrue(VersionUtils.versionsEqual("5.3", "5.3.0", 3));
	}

	/** Parts compare as numbers, a missing part counts as zero, and the depth bounds the comparison. */
	@Test
	void greaterComparesNumbersPaddingAndDepth() {
		// Compared as strings, "5.10" would sort before "5.9". Compared as numbers, 10 is greater
		// than 9.
		assertTrue(VersionUtils.versionGreaterThan("5.10", "5.9", 2));
		assertTrue(VersionUtils.versionGreaterThan("1.2.1", "1.2", 3));
		assertFalse(VersionUtils.versionGreaterThan("1.2", "1.2.0", 3));
		// At depth 2 both versions are 5.3, so neither is greater.
		assertFalse(VersionUtils.versionGreaterThan("5.3.9", "5.3.1", 2));
		assertFalse(VersionUtils.versionGreaterThan("5.2", "5.3", 2));
	}
}
