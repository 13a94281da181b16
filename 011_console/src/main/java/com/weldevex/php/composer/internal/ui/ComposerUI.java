package com.weldevex.php.composer.internal.ui;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The Composer UI plug-in.
 */
public class ComposerUI extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.weldevex.php.composer.ui"; //$NON-NLS-1$

	private static ComposerUI plugin;

	public ComposerUI() {
		// The platform makes the plug-in; getDefault, and so logError, work only after that.
		plugin = this;
	}

	public static ComposerUI getDefault() {
		return plugin;
	}

	public static void logError(Throwable e) {
		getDefault().getLog().log(Status.error(e.getMessage(), e));
	}
}
