/*
 * Launches a project in the simulator. It reads the project name and target from the launch
 * configuration and builds the project with the caller's monitor. It then refreshes the project
 * and runs the simulator in a background job. One WPSimulator instance is shared by the build
 * step, the job and the job's listener, so build must be called before the job is scheduled. When
 * the job ends, the listener removes the simulator and drops this launch from the launch manager.
 */
package com.weldevex.php.ccm.internal.ui.win32;

import com.weldevex.php.ccm.internal.ui.win32.cmd.WPSimulator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class WPLaunchDelegate implements ILaunchConfigurationDelegate {

	public void launch(ILaunchConfiguration configuration, String mode, final ILaunch launch,
			IProgressMonitor monitor) throws CoreException {
		final WPSimulator sim = new WPSimulator();
		String projectName = configuration.getAttribute(WPAttribute.PROJECT.getKey(), (String) null);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		sim.setProject(project);
		sim.setTarget(configuration.getAttribute(WPAttribute.TARGET.getKey(), WPAttribute.TARGET.getDefault()));
		sim.build(monitor);

		// The refresh comes after the build and before the job starts, so the workspace reflects
		// whatever changed on disk under the project.
		project.refreshLocal(IResource.DEPTH_INFINITE, monitor);

		// Running the simulator in a job lets launch return without waiting for the simulator to
		// finish.
		Job simulatorJob = new Job("Windows Phone Emulator") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				sim.run(monitor);
				return Status.OK_STATUS;
			}
		};

		// done is called however the job ends, including cancellation, so the simulator is removed
		// and the launch unregistered even when run does not finish normally.
		simulatorJob.addJobChangeListener(new JobChangeAdapter() {

			public void done(IJobChangeEvent event) {
				sim.remove();
				DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
			}
		});
		// A system job is hidden from the progress views.
		simulatorJob.setSystem(true);
		simulatorJob.schedule();

	}

}
