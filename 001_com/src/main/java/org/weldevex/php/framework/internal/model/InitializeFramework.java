package org.weldevex.php.framework.internal.model;

import java.io.IOException;
import java.util.Enumeration;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.weldevex.php.framework.ZendFrameworkPlugin;

/**
 * Installs the ZF library of the resource bundle into a folder (the container's ZendFramework-1
 * folder), as its library sub-folder.
 */
class InitializeFramework {

	private final IPath containerPath;

	InitializeFramework(IPath containerPath) {
		this.containerPath = containerPath;
	}

	void install(IProgressMonitor monitor) {
		Bundle bundle = Platform.getBundle("org.weldevex.php.framework.resource"); //$NON-NLS-1$
		// findEntries gives null when nothing is under the path; copyBundleEntries then copies
		// nothing.
		Enumeration<?> entries = bundle.findEntries(ZendFrameworkContainerInitializer.LIBRARY_RESOURCE_PATH, "*", //$NON-NLS-1$
				true);
		// The number of entries is not known in advance, so the total work is unknown.
		monitor.beginTask(ZendFrameworkContainerInitializer.LIBRARY_NAME, IProgressMonitor.UNKNOWN);
		try {
			// The library folder is made even when there is nothing to copy.
			containerPath.append("library").toFile().mkdirs(); //$NON-NLS-1$
			FileUtils.copyBundleEntries(entries, ZendFrameworkContainerInitializer.LIBRARY_RESOURCE_PATH,
					containerPath.append("library"), monitor); //$NON-NLS-1$
		} catch (IOException e) {
			// An I/O failure is logged, not thrown, and the files copied before it stay.
			ZendFrameworkPlugin.logError(e);
		} finally {
			// The monitor is finished whether or not the copy succeeded.
			monitor.done();
		}
	}
}
