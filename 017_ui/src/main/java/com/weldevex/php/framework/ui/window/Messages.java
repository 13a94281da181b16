package com.weldevex.php.framework.ui.window;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	
	private static final String bundleName = "com.weldevex.php.framework.ui.window.messages"; //$NON-NLS-1$
	
	private static final ResourceBundle resourceBundle = 
		ResourceBundle.getBundle(bundleName);
	
	private Messages() {
	}
					
	/**
	 * A missing key yields "!key!" rather than a MissingResourceException.
	 */
	public static String getString(String key) {
		try {
			return resourceBundle.getString(key);
		} catch(MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	
	
}
