/*
 * Holds the dialog's localized strings: the static initializer has NLS fill each public static
 * String field from the same-named key in the messages bundle next to this class.
 */
package org.weldevex.php.framework.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Class managing translation data for the plugin.
 */
public class Messages extends NLS {
	private static final String BUNDLE_NAME = "org.weldevex.php.framework.ui.messages"; //$NON-NLS-1$

	/**
	 * Never instantiated; the strings are reached only through the static fields.
	 */
	private Messages() {
	}

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	public static String BrowseZFLocationDialog_0;
	public static String BrowseZFLocationDialog_1;
	public static String BrowseZFLocationDialog_2;
	public static String BrowseZFLocationDialog_3;
	public static String BrowseZFLocationDialog_4;
	public static String BrowseZFLocationDialog_5;
	public static String BrowseZFLocationDialog_8;
	public static String BrowseZFLocationDialog_9;
	public static String BrowseZFLocationDialog_10;
	public static String BrowseZFLocationDialog_12;
	public static String BrowseZFLocationDialog_6;
}
