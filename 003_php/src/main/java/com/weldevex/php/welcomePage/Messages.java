/*
 * Holds the welcome page's localized strings, which NLS loads from the bundle into these static
 * fields by matching each field name to a key.
 */
package com.weldevex.php.welcomePage;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
    private static final String BUNDLE_NAME = "com.weldevex.php.welcomePage.messages"; //$NON-NLS-1$

    public static String UpdatingZendStudio;
    public static String OpeningWelcomePage;

    static {
        // initialize resource bundle
        NLS.initializeMessages( BUNDLE_NAME, Messages.class );
    }

    private Messages() {
    }
}
