package com.weldevex.php.ccm.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldevex.php.ccm.core.cordova.ProjectUtils;

import org.junit.jupiter.api.Test;

/**
 * The newest Cordova engine that a new mobile project gets, and the class name an Android platform
 * takes from the application's name.
 */
public class VersionTest {

	@Test
	void versionsCompareNumberByNumber() {
		// Parts compare as numbers, so 10 > 9. As text, "3.10.0" would come before "3.9.1".
		assertTrue(Version.byName("3.10.0").compareTo(Version.byName("3.9.1")) > 0);
		// A suffix after '-' makes a version newer than the same version without it.
		assertTrue(Version.byName("3.5.0-0.2.4").compareTo(Version.byName("3.5.0")) > 0);
		// Missing parts count as zero.
		assertEquals(0, Version.byName("3.4").compareTo(Version.byName("3.4.0")));
	}

	@Test
	void anApplicationNameBecomesAJavaClassName() {
		assertEquals("MyApp2", ProjectUtils.convertToClassName("My App-2"));
		// Spaces and hyphens are dropped, and a leading digit gets a '_' in front.
		assertEquals("_2go", ProjectUtils.convertToClassName("2go"));
		assertEquals("Notes", ProjectUtils.convertToClassName("Notes"));
	}
}
