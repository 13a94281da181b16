/*
 * Stand-in for the PHP Development Tools (PDT) Composer plug-ins, which no registry serves: only the
 * members this project calls. Composer itself is Debian's composer, run as "composer" from the PATH.
 */
package org.eclipse.php.composer.ui.job;

import java.io.IOException;

import org.apache.commons.exec.ExecuteException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.php.composer.core.launch.ScriptLauncher;
import org.eclipse.php.composer.ui.ComposerUIPlugin;

/** A job that runs Composer on a project. */
public abstract class ComposerJob extends Job {

	static final String PLUGIN_ID = "org.eclipse.php.composer.ui"; //$NON-NLS-1$

	private final IProject project;

	public ComposerJob(IProject project, String name) {
		super(name);
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	/** Runs the job's Composer command with the launcher. */
	protected abstract void launch(ScriptLauncher launcher) throws ExecuteException, IOException, InterruptedException;

	/** A failed command ends the job with an error holding Composer's output. */
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			launch(new ScriptLauncher(project));
			return Status.OK_STATUS;
		} catch (IOException e) {
			return new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e);
		} catch (InterruptedException e) {
			return Status.CANCEL_STATUS;
		}
	}

	@Override
	public boolean belongsTo(Object family) {
		return family == ComposerUIPlugin.FAMILY_COMPOSER;
	}
}
