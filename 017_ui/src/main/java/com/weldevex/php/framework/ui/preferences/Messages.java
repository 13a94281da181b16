/*
 * Looks up localized strings for the preferences UI in a resource bundle loaded once, when the
 * class is first used.
 */
package com.weldevex.php.framework.ui.preferences;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	
	private static final String bundleName = "com.weldevex.php.framework.ui.preferences.messages"; //$NON-NLS-1$
	
	private static final ResourceBundle resourceBundle = 
		ResourceBundle.getBundle(bundleName);
	
	public static boolean toggled;
	
	private Messages() {	
	}
					
	public static String getString(String key) {
		try {
			return resourceBundle.getString(key);
		} catch(MissingResourceException e) {
			// A missing key comes back marked instead of throwing, so
			// "ZendFrameworkPreferencePage.3" with no entry shows as
			// "!ZendFrameworkPreferencePage.3!".
			return '!' + key + '!';
		}
	}

	
	
}
