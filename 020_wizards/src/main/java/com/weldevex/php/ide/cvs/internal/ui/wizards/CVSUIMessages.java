/*
 * Fills the one public static string from the messages bundle, by matching field name to key, when
 * the class is first loaded.
 */
package com.weldevex.php.ide.cvs.internal.ui.wizards;

import org.eclipse.osgi.util.NLS;

public class CVSUIMessages extends NLS {
    private static final String BUNDLE_NAME = "com.weldevex.php.ide.cvs.internal.ui.wizards.messages";//$NON-NLS-1$
	public static String NewCVSLocationWizard_0;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, CVSUIMessages.class);
    }

    private CVSUIMessages() {
    }
}
