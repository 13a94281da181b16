/*
 * Composer job for a project, named by a localized message. Its launch step only runs the
 * development-enable script on the launcher it is given.
 */
package com.weldevex.php.apigility.internal.ui.editors;

import java.io.IOException;

import org.apache.commons.exec.ExecuteException;
import org.eclipse.core.resources.IProject;
import org.eclipse.php.composer.core.launch.ScriptLauncher;
import org.eclipse.php.composer.ui.job.ComposerJob;

public class EnableDevModeJob extends ComposerJob {

	public EnableDevModeJob(IProject project0) {
		super(project0, Messages.EnableDevModeJob_Name);
	}

	@Override
	protected void launch(ScriptLauncher launcher) throws ExecuteException, IOException, InterruptedException {
		launcher.launch("development-enable"); //$NON-NLS-1$
	}
}
