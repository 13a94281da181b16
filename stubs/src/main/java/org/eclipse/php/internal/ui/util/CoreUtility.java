/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CoreUtility {

	/** A job that builds the project (the workspace when null), as its builders do after a change. */
	public static Job getBuildJob(IProject project) {
		Job job = new Job("Building " + (project == null ? "the workspace" : project.getName())) { //$NON-NLS-1$ //$NON-NLS-2$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					if (project == null) {
						ResourcesPlugin.getWorkspace().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, monitor);
					} else {
						project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, monitor);
					}
					return Status.OK_STATUS;
				} catch (CoreException e) {
					return e.getStatus();
				}
			}
		};
		job.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().buildRule());
		return job;
	}
}
