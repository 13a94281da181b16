/*
 * Looks up localized console texts in this package's messages bundle, which is loaded once when
 * the class is initialized.
 */
package com.weldevex.php.framework.ui.console;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{

    private static final String BUNDLE_NAME = "com.weldevex.php.framework.ui.console.messages";
    private static final ResourceBundle RESOURCE_BUNDLE;

    static 
    {
        // If the bundle cannot be found, class initialization fails with MissingResourceException.
        RESOURCE_BUNDLE = ResourceBundle.getBundle("com.weldevex.php.framework.ui.console.messages");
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
            // A missing key yields the key between exclamation marks instead of an exception.
            return (new StringBuilder(String.valueOf('!'))).append(key).append('!').toString();
        }
    }
}
