/*
 * Creates a project by running a create-project command through the shared SequentialSession
 * instead of importing a template. createProject passes the first page's name and location to
 * ZendProjectUtils and turns a SessionException into an error status. addIncludePathEntry appends
 * one entry to a JavaScript project's raw include path and applies it on the UI thread under a
 * busy cursor. A one-element array carries any model exception out of the nested runnables, and
 * the caller rethrows it.
 */
package org.weldevex.php.framework.ui.wizards;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptModelException;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;
import org.weldevex.php.framework.session.Session;
import org.weldevex.php.framework.session.SessionException;
import org.weldevex.php.framework.ui.commands.SequentialSession;

/**
 * Wizard for creating projects based on the Zend Framework tool
 * 
 */
public class ZendFrameworkToolProjectCreationWizard extends
		ZendFrameworkBasicProjectCreationWizard {

	/**
	 * A single shared session instance, so commands from every wizard instance go through the same
	 * session.
	 */
	private Session session = SequentialSession.getInstance();

	public ZendFrameworkToolProjectCreationWizard() {
		super(false);
		// Makes the wizard dialog show a progress monitor area for long-running finish work.
		setNeedsProgressMonitor(true);
	}

	@Override
	public boolean performFinish() {
		// The base result is ignored, and finishing always reports success so the dialog closes.
		super.performFinish();

		return true;
	}

	/**
	 * A SessionException is logged and reported through an error status, so callers can tell that
	 * the create command failed.
	 */
	public IStatus createProject(IProgressMonitor monitor) {
		try {
			ZendProjectUtils.runCreateProjectCommand(
					fFirstPage.getProjectName(),
					fFirstPage.getLocationURI(), session, monitor);
		} catch (SessionException e) {
			ZendFrameworkPlugin.logError(e);
			// The status plugin id is the package name of the plugin class.
			return new Status(IStatus.ERROR, ZendFrameworkPlugin.class.getPackage().getName(),
					e.getMessage(), e);
		}
		// OK_STATUS is returned only when the command throws no SessionException.
		return Status.OK_STATUS;
	}

	@Override
	protected void onSkeletonModeChanged(ZendFrameworkSkeletonGroup.SkeletonMode mode) {
		super.onSkeletonModeChanged(mode);
		// Only EMPTY mode re-enables the skeleton after the base handling; every other mode keeps
		// what the superclass set.
		switch (mode) {
		case EMPTY:
			setSkeletonEnabled(true);
			break;
		default:
			break;
		}

	}

	@Override
	protected void finishPage(IProgressMonitor monitor)
			throws InterruptedException, CoreException {
		super.finishPage(monitor);
	}

	public void addIncludePathEntry(final IJavaScriptProject project,
			final IIncludePathEntry entry, final IProgressMonitor monitor)
			throws JavaScriptModelException {
		// Builds a new array one slot longer and puts the entry last; for example, 3 existing
		// entries give 4, with the new one at index 3. Duplicates are not checked.
		IIncludePathEntry[] entrys = project.getRawIncludepath();
		IIncludePathEntry[] modified = new IIncludePathEntry[entrys.length + 1];
		System.arraycopy(entrys, 0, modified, 0, entrys.length);
		modified[entrys.length] = entry;
		// The runnables cannot throw a checked exception, so any failure is stored here and
		// rethrown after syncExec returns.
		final JavaScriptModelException[] exceptions = new JavaScriptModelException[] { null };

		Display display = getShell().getDisplay();

		display.syncExec(new BusyIncludepathRunnable(this, display, project, modified, monitor, exceptions));
		if (exceptions[0] != null) {
			throw exceptions[0];
		}
	}

	/**
	 * Runs on the UI thread and wraps the include path update in a busy cursor.
	 */
	static class BusyIncludepathRunnable implements Runnable {
		final ZendFrameworkToolProjectCreationWizard wizard;
		private final Display display;
		private final IJavaScriptProject project;
		private final IIncludePathEntry[] modified;
		private final IProgressMonitor monitor;
		private final JavaScriptModelException[] exceptions;

		BusyIncludepathRunnable(ZendFrameworkToolProjectCreationWizard wizard, Display display,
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
			BusyIndicator.showWhile(display, new SetIncludepathRunnable(this, project, modified, monitor, exceptions));
		}

		static class SetIncludepathRunnable implements Runnable {
			final BusyIncludepathRunnable outer;
			private final IJavaScriptProject project;
			private final IIncludePathEntry[] modified;
			private final IProgressMonitor monitor;
			private final JavaScriptModelException[] exceptions;

			SetIncludepathRunnable(BusyIncludepathRunnable outer, IJavaScriptProject project,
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
					// Replaces the whole raw include path with the extended array.
					project.setRawIncludepath(modified, monitor);
				} catch (JavaScriptModelException e) {
					exceptions[0] = e;
				}
			}
		}
	}
}
