/*
 * Stand-in for the Data Tools Platform (DTP) table data UI, which no registry serves: its plug-in,
 * which writes to its platform log.
 */
package org.eclipse.datatools.sqltools.data.internal.ui;

import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class DataUIPlugin extends AbstractUIPlugin {

	private static DataUIPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DataUIPlugin getDefault() {
		return plugin;
	}

	public void writeLog(int severity, int code, String message, Throwable exception) {
		getLog().log(new Status(severity, getBundle().getSymbolicName(), code, String.valueOf(message), exception));
	}
}
