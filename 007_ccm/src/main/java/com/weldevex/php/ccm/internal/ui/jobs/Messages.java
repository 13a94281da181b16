/*
 * Loads the job-name strings for this package from the messages bundle into the static fields at
 * class initialization, through NLS.
 */
package com.weldevex.php.ccm.internal.ui.jobs;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.weldevex.php.ccm.internal.ui.jobs.messages"; //$NON-NLS-1$
    public static String AddPluginJob_AddPluginJobName;
    public static String RemovePluginJob_RemovePluginJobName;
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }

}
