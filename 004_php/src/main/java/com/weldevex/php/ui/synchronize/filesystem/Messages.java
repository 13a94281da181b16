package com.weldevex.php.ui.synchronize.filesystem;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.ui.synchronize.filesystem.messages"; //$NON-NLS-1$

	public static String ModelGetAction_2;
	public static String ModelReplaceAction_0;

	static {
		// Fills each public static field from the bundle key of the same name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
