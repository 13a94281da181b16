package com.weldevex.php.ui.synchronize.filesystem;

import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.core.diff.IDiff;
import org.eclipse.team.core.mapping.ISynchronizationScopeManager;
import org.eclipse.team.core.mapping.provider.ResourceDiffTree;
import org.eclipse.team.core.subscribers.SubscriberMergeContext;
import org.eclipse.team.core.variants.ThreeWaySynchronizer;

/**
 * The merge context of the remote projects' synchronize page: a resource merged with its remote
 * copy takes the remote copy's info as its base.
 */
public class FileSystemMergeContext extends SubscriberMergeContext {

	private FileSystemMergeContext(ISynchronizationScopeManager manager) {
		super(FileSystemSubscriber.getInstance(), manager);
	}

	public static FileSystemMergeContext create(ISynchronizationScopeManager manager) {
		FileSystemMergeContext context = new FileSystemMergeContext(manager);
		// initialize() must run after construction and before use, which is why the constructor is
		// private and create() is the way in.
		context.initialize();
		return context;
	}

	@Override
	protected void makeInSync(IDiff diff, IProgressMonitor monitor) throws CoreException {
		IResource resource = ResourceDiffTree.getResourceFor(diff);
		ThreeWaySynchronizer synchronizer = FileSystemSubscriber.getInstance().getSynchronizer();
		// Null when the resource has no remote copy.
		byte[] remote = synchronizer.getRemoteBytes(resource);
		if (remote == null) {
			// With no remote copy, the resource's sync info is dropped at this resource only, not
			// its children.
			synchronizer.flush(resource, IResource.DEPTH_ZERO);
		} else {
			// The remote info becomes the base, so the remote side no longer shows as changed.
			synchronizer.setBaseBytes(resource, remote);
		}
	}

	/**
	 * Marking as merged and rejecting both take the remote as base; the hint and monitor are not
	 * used.
	 */
	public void markAsMerged(IDiff diff, boolean inSyncHint, IProgressMonitor monitor) throws CoreException {
		makeInSync(diff, monitor);
	}

	public void reject(IDiff diff, IProgressMonitor monitor) throws CoreException {
		makeInSync(diff, monitor);
	}
}
