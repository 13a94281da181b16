package com.weldevex.verifier.license;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the licence checks.
 */
public class LicenseMessages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.verifier.license.messages"; //$NON-NLS-1$

	public static String UpdateNotAllowed;
	public static String ErrorValidatingLicense;

	static {
		// Fills the public fields from messages.properties in this package, matched by field name.
		NLS.initializeMessages(BUNDLE_NAME, LicenseMessages.class);
	}

	private LicenseMessages() {
	}
}
