package org.weldevex.php.framework.ui.wizards;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptModelException;

/**
 * Runs on the display thread through syncExec. It only wraps the include-path update in
 * BusyIndicator.showWhile, so the busy cursor shows while the update runs.
 */
class ZendFrameworkToolProjectCreationWizard$1 implements Runnable {
	final ZendFrameworkToolProjectCreationWizard wizard;
	private final Display display;
	private final IJavaScriptProject project;
	private final IIncludePathEntry[] modified;
	private final IProgressMonitor monitor;
	private final JavaScriptModelException[] exceptions;

	ZendFrameworkToolProjectCreationWizard$1(ZendFrameworkToolProjectCreationWizard wizard, Display display,
			IJavaScriptProject project, IIncludePathEntry[] modified,
			IProgressMonitor monitor, JavaScriptModelException[] exceptions) {
		this.wizard = wizard;
		this.display = display;
		this.project = project;
		this.modified = modified;
		this.monitor = monitor;
		this.exceptions = exceptions;
	}

	public void run() {
		BusyIndicator.showWhile(display, new ZendFrameworkToolProjectCreationWizard$1$1(this, project, modified, monitor, exceptions));
	}
}
