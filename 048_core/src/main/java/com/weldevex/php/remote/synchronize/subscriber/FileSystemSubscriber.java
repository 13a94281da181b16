package com.weldevex.php.remote.synchronize.subscriber;

import com.weldevex.php.remote.core.Activator;
import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.utilities.LocalWorkspaceRoot;
import com.weldevex.php.remote.utilities.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.core.variants.CachedResourceVariant;
import org.eclipse.team.core.variants.IResourceVariant;
import org.eclipse.team.core.variants.ThreeWayRemoteTree;
import org.eclipse.team.core.variants.ThreeWaySubscriber;
import org.eclipse.team.core.variants.ThreeWaySynchronizer;

/**
 * The synchronization state of the shared remote projects. The base of a resource is the info of its
 * last transfer (the identifier of a file's content, or the folder info); its remote variant is
 * what the remote host holds now, identified the same way.
 */
public class FileSystemSubscriber extends ThreeWaySubscriber {

	private static FileSystemSubscriber instance;

	private FileSystemSubscriber() {
		// The base bytes of every resource are stored under this name, so changing it loses all
		// recorded remote state.
		super(new ThreeWaySynchronizer(new QualifiedName(Activator.PLUGIN_ID, "sync"))); //$NON-NLS-1$
	}

	/**
	 * Synchronized so that two threads cannot create two subscribers with separate synchronizers.
	 */
	public static synchronized FileSystemSubscriber getInstance() {
		if (instance == null) {
			instance = new FileSystemSubscriber();
		}
		return instance;
	}

	@Override
	public String getName() {
		return "Remote"; //$NON-NLS-1$
	}

	/**
	 * The open projects shared with a remote host.
	 */
	@Override
	public IResource[] roots() {
		List<IResource> roots = new ArrayList<IResource>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			// Closed projects are skipped because their members cannot be read.
			if (project.isAccessible() && RepositoryProvider.getProvider(project, FileSystemProvider.ID) != null) {
				roots.add(project);
			}
		}
		return roots.toArray(new IResource[roots.size()]);
	}

	@Override
	public IResourceVariant getResourceVariant(IResource resource, byte[] bytes) {
		// No bytes means there is no remote copy, so there is no variant.
		return bytes == null ? null : new RemoteVariant(resource, bytes);
	}

	@Override
	protected ThreeWayRemoteTree createRemoteTree() {
		return new ThreeWayRemoteTree(this) {
			@Override
			protected IResourceVariant[] fetchMembers(IResourceVariant variant, IProgressMonitor monitor)
					throws TeamException {
				List<IResourceVariant> members = new ArrayList<IResourceVariant>();
				// A file variant has no members.
				if (!variant.isContainer()) {
					return new IResourceVariant[0];
				}
				// This subscriber only builds RemoteVariant instances, so the cast holds for the
				// variants it is given.
				IContainer container = (IContainer) ((RemoteVariant) variant).resource;
				try {
					IRemoteFile folder = remoteFile(container);
					// Each child file is downloaded in full to compute its identifier, so listing
					// a folder costs one download per file.
					for (IRemoteFile child : folder.getParentRemoteFileSubSystem().list(folder, monitor)) {
						// The child's kind on the remote host decides whether it maps to a local
						// folder or file. The local resource need not exist.
						IResource local = child.isDirectory() ? container.getFolder(new Path(child.getName()))
								: container.getFile(new Path(child.getName()));
						members.add(new RemoteVariant(local, contentId(child)));
					}
				} catch (SystemMessageException e) {
					throw TeamException.asTeamException(Activator.wrapException(e));
				}
				return members.toArray(new IResourceVariant[members.size()]);
			}

			@Override
			protected IResourceVariant fetchVariant(IResource resource, int depth, IProgressMonitor monitor)
					throws TeamException {
				try {
					IRemoteFile remote = remoteFile(resource);
					// Null when the project is not shared or the remote file is gone, which the
					// synchronizer reads as no remote copy.
					return remote != null && remote.exists() ? new RemoteVariant(resource, contentId(remote)) : null;
				} catch (SystemMessageException e) {
					throw TeamException.asTeamException(Activator.wrapException(e));
				}
			}
		};
	}

	/**
	 * Whether the resource, or a file in it, changed since its last transfer or was never sent.
	 */
	public boolean isDirty(IResource resource, IProgressMonitor monitor) throws CoreException {
		// A missing, derived or team-ignored resource is never dirty.
		if (!resource.exists() || LocalWorkspaceRoot.getRoot(resource).isLocalOnly()) {
			return false;
		}
		if (resource.getType() == IResource.FILE) {
			// Decided by the synchronizer from the recorded base, not by comparing content with
			// the remote host.
			return getSynchronizer().isLocallyModified(resource);
		}
		// Depth first, stopping at the first dirty member. An empty folder is not dirty, even one
		// that was never sent.
		for (IResource member : ((IContainer) resource).members()) {
			if (isDirty(member, monitor)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The identifier of what the remote file holds: the folder info, or the identifier of the
	 * content, as the info of the local resource has it after a transfer.
	 */
	public static byte[] contentId(IRemoteFile remote) throws SystemMessageException {
		// All folders share one fixed identifier, so folder variants never differ by content.
		if (remote.isDirectory()) {
			return Util.FOLDER_INFO;
		}
		// The whole file is downloaded just to hash it.
		File copy = fetch(remote);
		try (InputStream in = new FileInputStream(copy)) {
			return Util.contentId(in);
		} catch (IOException e) {
			// Wrapped so callers handle a single exception type.
			throw new SystemMessageException(e.getMessage(), e);
		} finally {
			// The temporary copy is deleted whether hashing succeeds or fails.
			copy.delete();
		}
	}

	private static File fetch(IRemoteFile remote) throws SystemMessageException {
		try {
			// Each call makes a new temporary file, which the caller must delete.
			File copy = File.createTempFile("remote", null); //$NON-NLS-1$
			remote.getParentRemoteFileSubSystem().download(remote, copy.getPath(), remote.getEncoding(), null);
			return copy;
		} catch (IOException e) {
			throw new SystemMessageException(e.getMessage(), e);
		}
	}

	private static IRemoteFile remoteFile(IResource resource) throws SystemMessageException {
		FileSystemProvider provider = (FileSystemProvider) RepositoryProvider.getProvider(resource.getProject(),
				FileSystemProvider.ID);
		// Null when the project is not shared with this provider.
		return provider == null ? null : provider.getRemoteFile(resource);
	}

	/**
	 * What the remote host holds for a resource, whose content is fetched when it is asked for.
	 */
	private static class RemoteVariant extends CachedResourceVariant {

		private final IResource resource;
		private final byte[] bytes;

		RemoteVariant(IResource resource, byte[] bytes) {
			this.resource = resource;
			this.bytes = bytes;
		}

		public String getName() {
			return resource.getName();
		}

		public boolean isContainer() {
			// A file's identifier is hexadecimal, so it cannot equal the folder info, which holds
			// letters beyond f.
			return Arrays.equals(bytes, Util.FOLDER_INFO);
		}

		public String getContentIdentifier() {
			return new String(bytes);
		}

		public byte[] asBytes() {
			return bytes;
		}

		@Override
		protected void fetchContents(IProgressMonitor monitor) throws TeamException {
			try {
				// Downloads the file again when the contents are asked for. The cache entry is
				// keyed by the identifier taken when the variant was made.
				File copy = fetch(remoteFile(resource));
				try (InputStream in = new FileInputStream(copy)) {
					setContents(in, monitor);
				} finally {
					copy.delete();
				}
			} catch (SystemMessageException | IOException e) {
				throw TeamException.asTeamException(Activator.wrapException(e));
			}
		}

		@Override
		protected String getCachePath() {
			// The path plus the identifier, so changed remote content gets a new cache entry
			// instead of the old one.
			return resource.getFullPath() + " " + getContentIdentifier(); //$NON-NLS-1$
		}

		@Override
		protected String getCacheId() {
			return Activator.PLUGIN_ID;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof RemoteVariant && ((RemoteVariant) o).resource.equals(resource)
					&& Arrays.equals(((RemoteVariant) o).bytes, bytes);
		}

		@Override
		public int hashCode() {
			// Only the resource is hashed. Equal variants have equal resources, so this agrees
			// with equals.
			return resource.hashCode();
		}
	}
}
