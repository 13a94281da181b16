/*
 * Looks up localized action texts in this package's messages bundle, which is loaded once when the
 * class is initialized.
 */
package com.weldevex.php.framework.ui.actions;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{

    private static final String BUNDLE_NAME = "com.weldevex.php.framework.ui.actions.messages";
    private static final ResourceBundle RESOURCE_BUNDLE;

    static 
    {
        // If the bundle cannot be found, getBundle throws MissingResourceException and class
        // initialization fails.
        RESOURCE_BUNDLE = ResourceBundle.getBundle("com.weldevex.php.framework.ui.actions.messages");
    }

    private Messages()
    {
    }

    public static String getMessage(String key)
    {
        try
        {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key returns the key wrapped in exclamation marks, for example
            // "!ConsoleRemoveAction.0!", instead of throwing, so absent text shows plainly in the
            // UI.
            return (new StringBuilder(String.valueOf('!'))).append(key).append('!').toString();
        }
    }
}
