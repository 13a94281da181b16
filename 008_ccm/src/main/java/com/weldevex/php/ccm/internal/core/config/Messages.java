/*
 * Binds the single ModelSerializer_0 field to its text in the config messages bundle through NLS
 * on first use.
 */
package com.weldevex.php.ccm.internal.core.config;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.core.config.messages"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

	public static String ModelSerializer_0;
}
