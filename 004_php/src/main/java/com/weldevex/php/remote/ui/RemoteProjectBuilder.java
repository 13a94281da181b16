/*
 * Works as an incremental builder that turns workspace changes into background uploads. build
 * hands the resource delta to UploadDeltaVisitor, which skips a project that is inaccessible,
 * whose open state changed, or that has no remote file system provider. The visitor schedules an
 * UploadingJob for changed files whose delta flags match deltaFlagMask and for added or removed
 * resources, and it reports additions and removals to EclipseSynchronizer. Each UploadingJob
 * uploads its resource at infinite depth through FileSystemProvider and then refreshes
 * FileSystemSubscriber.
 */
package com.weldevex.php.remote.ui;

import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;
import com.weldevex.php.remote.utilities.EclipseSynchronizer;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.team.core.RepositoryProvider;

public class RemoteProjectBuilder extends IncrementalProjectBuilder {

	/**
	 * Must equal the builder name that RemoteProjectNature writes into a project's build spec, or
	 * this builder never runs for that project.
	 */
	public static final String BUILDER_ID = "com.weldevex.php.remote.ui.remoteProjectBuilder"; //$NON-NLS-1$

	// delta flags of a changed file that trigger an upload
	protected int deltaFlagMask = 323840;

	/**
	 * Job family token; UploadingJob.belongsTo compares by identity, so Job manager calls such as
	 * join or cancel on this object reach every upload job.
	 */
	public static final Object buildFamily = new Object();

	/**
	 * Schedules a separate user-visible job on each call with no merging, so repeated deltas for
	 * one resource give repeated uploads.
	 */
	public void scheduleUpload(IResource resource) {

		Job job = new UploadingJob(Messages.RemoteProjectBuilder_1, resource, null);
		job.setUser(true);
		job.schedule();

	}

	protected IProject[] build(int kind, Map args, IProgressMonitor monitor) throws CoreException {

		// RemoteUiPlugin.suspended controls the early returns below: at 0 a full build returns at
		// once; otherwise control goes on into the delta handling.
		int BREAK_HERE_FOR_DEBUG = RemoteUiPlugin.suspended;

		if (kind == FULL_BUILD) {
			fullBuild(monitor);
			if (BREAK_HERE_FOR_DEBUG == 0) {
				return null;
			}
		}
		// getDelta returns null when the platform has no earlier build state for this project, and
		// the full build path is then taken.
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
	 * Only files are scheduled; folders and projects are passed over.
	 */
	public void scheduleFileUpload(IResource resource, IProgressMonitor monitor) {
		if (resource instanceof IFile) {
			Job job = new UploadingJob(Messages.RemoteProjectBuilder_1, resource, null);
			job.setUser(true);
			job.schedule();
		}
	}

	protected void fullBuild(IProgressMonitor monitor) throws CoreException {
		// Do nothing for now
	}

	protected void visitDelta(IResourceDelta delta, IProgressMonitor monitor)
			throws CoreException {

		UploadDeltaVisitor visitor = new UploadDeltaVisitor(this, monitor);
		delta.accept(visitor);
	}

	static class UploadDeltaVisitor implements IResourceDeltaVisitor {
		final RemoteProjectBuilder builder;

		public UploadDeltaVisitor(RemoteProjectBuilder this$0, IProgressMonitor monitor) {
			this.builder = this$0;
		}

		public boolean visit(IResourceDelta delta) throws CoreException {
			int BREAK_HERE_FOR_DEBUG = RemoteUiPlugin.suspended;
			IResource resource = delta.getResource();
			// Returning false on a project stops the visitor from descending into it, so none of
			// that project's files are uploaded in this build.
			if (resource.getType() == IResource.PROJECT) {
				IProject project = (IProject) resource;
				if (!project.isAccessible()) {
					return false;
				}
				// A project whose open state changed in this delta is skipped entirely.
				if ((delta.getFlags() & IResourceDelta.OPEN) != 0) {
					return false;
				}
				RepositoryProvider remoteProvider = RepositoryProvider.getProvider(project,
						"com.weldevex.php.remote.core.sychronize.RemoteFileSystemProvider"); //$NON-NLS-1$
				if (remoteProvider == null) {
					return false;
				}
			}
			if (resource.getType() == IResource.FILE) {
				if (delta.getKind() == IResourceDelta.CHANGED) {
					if (resource.exists()) {
						// A changed file is uploaded only when at least one of its delta flag bits
						// is also set in deltaFlagMask; other content or marker changes are
						// ignored.
						if ((delta.getFlags() & builder.deltaFlagMask) != 0) {
							builder.scheduleUpload(resource);
							// With suspended at 0 this returns; otherwise the changed file goes on
							// to the ADDED and REMOVED checks, which cannot match a CHANGED delta.
							if (BREAK_HERE_FOR_DEBUG == 0) {
								return true;
							}
						}
					}
				}
			}
			// Added resources of every type, folders included, are recorded with
			// EclipseSynchronizer before their upload is scheduled.
			if (delta.getKind() == IResourceDelta.ADDED) {
				EclipseSynchronizer.getInstance().resourceAdded(resource);
				builder.scheduleUpload(resource);
				if (BREAK_HERE_FOR_DEBUG == 0) {
					return true;
				}
			}
			// A removal is recorded with EclipseSynchronizer and then also passed to
			// scheduleUpload.
			if (delta.getKind() == IResourceDelta.REMOVED) {
				EclipseSynchronizer.getInstance().resourceRemoved(resource);
				builder.scheduleUpload(resource);
			}
			return true;
		}
	}

	/**
	 * Walks a resource tree and asks the builder to upload each file it meets; returning true lets
	 * the walk enter every folder.
	 */
	static class UploadResourceVisitor implements IResourceVisitor {
		private IProgressMonitor monitor;
		final RemoteProjectBuilder builder;

		public UploadResourceVisitor(RemoteProjectBuilder this$0, IProgressMonitor monitor) {
			this.builder = this$0;
			this.monitor = monitor;
		}

		public boolean visit(IResource resource) {
			builder.scheduleFileUpload(resource, monitor);
			return true;
		}
	}

	static final class UploadingJob extends Job {
		private final IResource resource;

		private UploadingJob(String name, IResource resource) {
			super(name);
			this.resource = resource;
		}

		protected IStatus run(IProgressMonitor monitor) {
			// The cancel check holds the lock on the UploadingJob class object, which all upload
			// jobs share.
			synchronized (getClass()) {
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
			}
			try {
				// The upload is followed by a subscriber refresh so the synchronization state
				// reflects the new remote content; a CoreException returns its own status and
				// cancellation maps to CANCEL_STATUS.
				FileSystemProvider.getDefault().upload(new IResource[]{resource}, IResource.DEPTH_INFINITE, true, monitor);
				FileSystemSubscriber.getInstance().refresh(new IResource[]{resource}, IResource.DEPTH_INFINITE, null);
			} catch (CoreException coreException) {
				return coreException.getStatus();
			} catch (OperationCanceledException operationCanceledException) {
				return Status.CANCEL_STATUS;
			} finally {
				// done is called on every exit path, including failures and cancellation.
				monitor.done();
			}
			return Status.OK_STATUS;
		}

		public boolean belongsTo(Object family) {
			if (RemoteProjectBuilder.buildFamily == family) {
				return true;
			}
			return false;
		}

		/**
		 * The third argument is discarded; this just delegates to the two-argument constructor.
		 */
		UploadingJob(String name, IResource resource, UploadingJob job) {
			this(name, resource);
		}
	}
}
