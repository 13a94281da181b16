package com.weldevex.php.remote.ui;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Incremental builder that turns resource deltas into background upload jobs, one job per affected
 * resource.
 */
public class RemoteProjectBuilder extends IncrementalProjectBuilder {

	public static final String BUILDER_ID = "com.weldevex.php.remote.ui.remoteProjectBuilder"; //$NON-NLS-1$

	// delta flags of a changed file that trigger an upload
	protected int deltaFlagMask = 323840;

	/**
	 * Job family token shared by all upload jobs, so callers can join or cancel them as a group.
	 */
	public static final Object buildFamily = new Object();

	/**
	 * Schedules the job as a user job, so progress is shown. Each call creates a separate job.
	 */
	public void scheduleUpload(IResource resource) {

		Job job = new RemoteProjectBuilder$UploadingJob(Messages.RemoteProjectBuilder_1, resource, null);
		job.setUser(true);
		job.schedule();

	}

	/**
	 * When RemoteUiPlugin.suspended is 0, a full build, or a missing delta, ends after fullBuild.
	 * With any other value, execution falls through to visitDelta. If the delta is null at that
	 * point, visitDelta throws NullPointerException.
	 */
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {

		int BREAK_HERE_FOR_DEBUG = RemoteUiPlugin.suspended;

		if (kind == FULL_BUILD) {
			fullBuild(monitor);
			if (BREAK_HERE_FOR_DEBUG == 0) {
				return null;
			}
		}
		IResourceDelta delta = getDelta(getProject());
		if (delta == null) {
			fullBuild(monitor);
			if (BREAK_HERE_FOR_DEBUG == 0) {
				return null;
			}
		}
		visitDelta(delta, monitor);
		return null;
	}

	/**
	 * Only files are uploaded; folders and projects are skipped.
	 */
	public void scheduleFileUpload(IResource resource, IProgressMonitor monitor) {
		if (resource instanceof IFile) {
			Job job = new RemoteProjectBuilder$UploadingJob(Messages.RemoteProjectBuilder_1, resource, null);
			job.setUser(true);
			job.schedule();
		}
	}

	protected void fullBuild(IProgressMonitor monitor) throws CoreException {
		// Do nothing for now
	}

	protected void visitDelta(IResourceDelta delta, IProgressMonitor monitor)
			throws CoreException {

		// The monitor is passed to the visitor, which does not store it.
		RemoteProjectBuilder$UploadDeltaVisitor visitor = new RemoteProjectBuilder$UploadDeltaVisitor(this, monitor);
		delta.accept(visitor);
	}
}
