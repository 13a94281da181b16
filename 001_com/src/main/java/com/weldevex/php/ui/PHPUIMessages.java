/*
 * Looks up UI strings in a resource bundle loaded once at class initialization.
 */
package com.weldevex.php.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PHPUIMessages {

    private static final String BUNDLE_NAME = "com.weldevex.php.ui.PHPUIMessages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private PHPUIMessages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            // A missing key yields an empty string, so callers get blank text rather than an
            // exception.
            return "";
        }
    }
}
