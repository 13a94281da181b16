package com.weldevex.php.remote.utilities;

import com.weldevex.php.remote.model.ILocalFile;
import com.weldevex.php.remote.model.ILocalFolder;
import com.weldevex.php.remote.model.IRunnable;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.core.Team;
import org.eclipse.team.core.variants.ThreeWaySynchronizer;

/**
 * A resource of a remote project with the remote state that is kept for it (in the remote
 * subscriber's synchronizer): whether it is on the remote host, and whether it is sent there at all.
 */
public class LocalWorkspaceRoot {

	private final IResource resource;

	public LocalWorkspaceRoot(IResource resource) {
		this.resource = resource;
	}

	public static LocalWorkspaceRoot getRoot(IResource resource) {
		return new LocalWorkspaceRoot(resource);
	}

	public static LocalWorkspaceRoot forFile(IFile file) {
		return new LocalWorkspaceRoot(file);
	}

	/**
	 * The folder (or project) of this root, with its remote state.
	 */
	public ILocalFolder getRoot() {
		// The resource must be a container; for a file this cast throws.
		return new LocalFolder((IContainer) resource);
	}

	/**
	 * Whether the resource stays local: derived, or ignored by the team settings.
	 */
	public boolean isLocalOnly() {
		// Derived resources stay local whatever the team ignore patterns say.
		return resource.isDerived() || Team.isIgnoredHint(resource);
	}

	/**
	 * Whether the resource is on the remote host, as far as its last transfer tells.
	 */
	public boolean isInRemote() throws CoreException {
		// Base bytes are set only by recording a transfer, so a resource that was never sent, or
		// was flushed, reads as not on the remote host.
		return synchronizer().getBaseBytes(resource) != null;
	}

	/**
	 * Whether the resource may be sent to the remote host.
	 */
	public boolean checkExportable(IProgressMonitor monitor) {
		return !isLocalOnly();
	}

	private static ThreeWaySynchronizer synchronizer() {
		return FileSystemSubscriber.getInstance().getSynchronizer();
	}

	private static void setInfo(IResource resource, byte[] info) throws CoreException {
		// The info is recorded before listeners are told, so they read the new value.
		synchronizer().setBaseBytes(resource, info);
		ResourceStateChangeListeners.getInstance().resourcesChanged(new IResource[] { resource });
	}

	private static class LocalFolder implements ILocalFolder {

		private final IContainer container;

		LocalFolder(IContainer container) {
			this.container = container;
		}

		public ILocalFolder getFolder(String path) {
			// An empty path returns this folder itself, not a new one.
			return path.isEmpty() ? this : new LocalFolder(container.getFolder(new org.eclipse.core.runtime.Path(path)));
		}

		public ILocalFile getFile(String path) {
			return new LocalFile(container.getFile(new org.eclipse.core.runtime.Path(path)));
		}

		public boolean exists() {
			return container.exists();
		}

		public byte[] create() throws CoreException {
			// A missing container must be a folder, because a missing project fails the cast.
			// Force and local are both true.
			if (!container.exists()) {
				((IFolder) container).create(true, true, null);
			}
			// Returns the recorded info, which creating the folder does not set.
			return getInfo();
		}

		public byte[] getInfo() throws CoreException {
			return synchronizer().getBaseBytes(container);
		}

		public void setInfo(byte[] info) throws CoreException {
			LocalWorkspaceRoot.setInfo(container, info);
		}

		public void execute(final IRunnable runnable, IProgressMonitor monitor) throws CoreException {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			// Scheduled on the workspace root, so the work holds every resource. AVOID_UPDATE may
			// hold change notifications until it ends.
			workspace.run(runnable::runInWorkspace, workspace.getRoot(), IWorkspace.AVOID_UPDATE, monitor);
		}
	}

	private static class LocalFile implements ILocalFile {

		private final IFile file;

		LocalFile(IFile file) {
			this.file = file;
		}

		public IFile getIResource() {
			return file;
		}

		public byte[] getInfo() throws CoreException {
			return synchronizer().getBaseBytes(file);
		}

		public void setInfo(byte[] info, int state) throws CoreException {
			LocalWorkspaceRoot.setInfo(file, info);
		}
	}
}
