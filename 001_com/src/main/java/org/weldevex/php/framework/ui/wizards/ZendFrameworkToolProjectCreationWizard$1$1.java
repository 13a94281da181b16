package org.weldevex.php.framework.ui.wizards;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptModelException;

/**
 * Runs inside BusyIndicator, where an exception cannot reach the caller, so the exception is
 * stored for the calling thread instead.
 */
class ZendFrameworkToolProjectCreationWizard$1$1 implements Runnable {
	final ZendFrameworkToolProjectCreationWizard$1 outer;
	private final IJavaScriptProject project;
	private final IIncludePathEntry[] modified;
	private final IProgressMonitor monitor;
	private final JavaScriptModelException[] exceptions;

	ZendFrameworkToolProjectCreationWizard$1$1(ZendFrameworkToolProjectCreationWizard$1 outer, IJavaScriptProject project,
			IIncludePathEntry[] modified, IProgressMonitor monitor,
			JavaScriptModelException[] exceptions) {
		this.outer = outer;
		this.project = project;
		this.modified = modified;
		this.monitor = monitor;
		this.exceptions = exceptions;
	}

	public void run() {
		try {
			project.setRawIncludepath(modified, monitor);
		} catch (JavaScriptModelException e) {
			exceptions[0] = e;
		}
	}
}
