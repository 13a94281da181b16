package com.weldevex.php.zendserver.core.model;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the server list's labels, read from messages.properties in this package.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.weldevex.php.zendserver.core.model.messages"; //$NON-NLS-1$
	public static String ZendServerParamters_0;
	public static String ZendServerParamters_1;
	public static String ZendServerParamters_2;
	public static String ZendServerParamters_3;
	public static String ZendServerParamters_4;
	public static String ZendServerParamters_6;

	static {
		// Fills each public static String field from the key of the same name, so a renamed field
		// needs its key renamed in messages.properties.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
