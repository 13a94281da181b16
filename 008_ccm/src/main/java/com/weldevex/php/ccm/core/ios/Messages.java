/*
 * When the class loads, NLS fills the public static string fields from the messages bundle of this
 * package; the one field here names the CordovaLibInitializer job.
 */
package com.weldevex.php.ccm.core.ios;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.ccm.core.ios.messages"; //$NON-NLS-1$
	public static String CordovaLibInitializer_InitializingJobTitle;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
