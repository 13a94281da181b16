package com.weldevex.php.formatter.ui.preferences;

/**
 * A tab page of the formatter profile's modify dialog; only its counter, which the format action
 * raises while the plug-in's flag is set, is used here.
 */
public class ModifyDialogTabPage {

	/**
	 * Static, so one count is shared by every tab page.
	 */
	public static int g;
}
