package com.weldevex.php.composer.ui.console;

import org.eclipse.osgi.util.NLS;

/**
 * The messages of the Composer console; NLS fills each field from the entry of messages.properties
 * whose key is the field's name.
 */
public class Messages extends NLS {
	/**
	 * Base name of messages.properties in this package. Each field name is its key, so a renamed
	 * field needs its key renamed.
	 */
	private static final String BUNDLE_NAME = "com.weldevex.php.composer.ui.console.messages"; //$NON-NLS-1$
	public static String EclipseConsoleLog_ConsoleName;
	public static String UserInputPatternMatcher_InputDialogTitle;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
