package com.weldevex.php.remote.core.sychronize;

import com.weldevex.php.remote.core.Activator;
import com.weldevex.php.remote.model.ILocalFile;
import com.weldevex.php.remote.model.ILocalFolder;
import com.weldevex.php.remote.synchronize.subscriber.FileSystemSubscriber;
import com.weldevex.php.remote.utilities.EclipseSynchronizer;
import com.weldevex.php.remote.utilities.LocalWorkspaceRoot;
import com.weldevex.php.remote.utilities.RemoteSystemHelper;
import com.weldevex.php.remote.utilities.ResourceStateChangeListeners;
import com.weldevex.php.remote.utilities.UniFilePlus;
import com.weldevex.php.remote.utilities.Util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.variants.ThreeWaySynchronizer;

/**
 * The team provider of a project shared with a folder of a remote host (its location, "host:path",
 * kept in a persistent property of the project). It sends resources to that folder (upload, put)
 * and takes them from it (get); the provider of getDefault() does so for any resource, through the
 * provider of the resource's project.
 */
public class FileSystemProvider extends RepositoryProvider {

	public static final String ID = "com.weldevex.php.remote.core.sychronize.RemoteFileSystemProvider"; //$NON-NLS-1$

	private static final QualifiedName LOCATION = new QualifiedName(Activator.PLUGIN_ID, "location"); //$NON-NLS-1$

	/**
	 * A provider with no project of its own. Its upload, put and get hand each resource to the
	 * provider of that resource's project.
	 */
	private static final FileSystemProvider DEFAULT = new FileSystemProvider();

	public static FileSystemProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public String getID() {
		return ID;
	}

	@Override
	public void configureProject() throws CoreException {
	}

	/**
	 * The project is no longer shared: its remote state is forgotten.
	 */
	@Override
	public void deconfigure() throws CoreException {
		// The whole project's sync state is forgotten before listeners hear that it is no longer
		// shared.
		EclipseSynchronizer.getInstance().flush(getProject(), true, null);
		ResourceStateChangeListeners.getInstance().projectDeleted(getProject());
	}

	/**
	 * The remote folder of the project, as "host:path", or null before it is set.
	 */
	public String getLocation() {
		try {
			return getProject().getPersistentProperty(LOCATION);
		} catch (CoreException e) {
			// A property that cannot be read counts as not set.
			return null;
		}
	}

	/**
	 * Sets the remote folder of the project, which is then on the remote host.
	 */
	public void setRemoteBasePath(String location) throws CoreException {
		// The location is stored before listeners are told, so getLocation already answers for
		// them.
		getProject().setPersistentProperty(LOCATION, location);
		localFolder(getProject()).setInfo(Util.FOLDER_INFO);
		ResourceStateChangeListeners.getInstance().projectAdded(getProject());
	}

	/**
	 * Sets the remote folder that the project was checked out from: the resources that are the same
	 * as their remote copies are taken as transferred.
	 */
	public void setRemoteLocation(UniFilePlus location) throws CoreException {
		// The base path must be set first, because getRemoteFile reads it.
		setRemoteBasePath(RemoteSystemHelper.getRemotePath(location));
		try {
			recordTransferred(getProject());
		} catch (SystemMessageException e) {
			throw Activator.wrapException(e);
		}
	}

	private void recordTransferred(IContainer container) throws CoreException, SystemMessageException {
		for (IResource member : container.members()) {
			IRemoteFile remote = getRemoteFile(member);
			if (!remote.exists()) {
				// A resource with no remote copy gets no transfer state.
				continue;
			}
			if (member.getType() == IResource.FILE) {
				ILocalFile local = localFile(member);
				byte[] info = Util.createInfo(true, null, false, null, local);
				// A file counts as transferred only when its local info equals the remote content
				// id. Other files stay untracked.
				if (Arrays.equals(info, FileSystemSubscriber.contentId(remote))) {
					local.setInfo(info, ILocalFile.CLEAN);
				}
			} else if (remote.isDirectory()) {
				localFolder(member).setInfo(Util.FOLDER_INFO);
				recordTransferred((IContainer) member);
			}
		}
	}

	public UniFilePlus getRemoteLocation() throws SystemMessageException {
		return new UniFilePlus(RemoteSystemHelper.getRemoteFile(getLocation()));
	}

	public IHost getHost() {
		return RemoteSystemHelper.getHost(getLocation());
	}

	public String getHostName() {
		IHost host = getHost();
		return host == null ? null : host.getHostName();
	}

	public String getUserName() {
		IHost host = getHost();
		return host == null ? null : host.getDefaultUserId();
	}

	/**
	 * The path of the remote folder on its host.
	 */
	public IPath getRemotePath() {
		String location = getLocation();
		// Null while no location is set.
		return location == null ? null : new Path(RemoteSystemHelper.getBasePath(location));
	}

	/**
	 * Whether the resource is a project shared by this provider.
	 */
	public boolean isTeamProject(IResource resource) {
		// True only for a project that is mapped to this provider's id.
		return resource.getType() == IResource.PROJECT
				&& RepositoryProvider.getProvider((IProject) resource, ID) != null;
	}

	/**
	 * The remote file that stands for a resource of the project.
	 */
	public IRemoteFile getRemoteFile(IResource resource) throws SystemMessageException {
		IRemoteFile folder = RemoteSystemHelper.getRemoteFile(getLocation());
		IPath path = resource.getProjectRelativePath();
		// The project itself is the remote folder.
		if (path.isEmpty()) {
			return folder;
		}
		// Workspace paths use '/', remote paths the host's separator. For example, folder C:\site
		// and path css/a.css on a '\' host give C:\site\css\a.css.
		char separator = folder.getParentRemoteFileSubSystem().getSeparatorChar();
		return RemoteSystemHelper.getRemoteFile(folder.getHost(),
				folder.getAbsolutePath() + separator + path.toString().replace('/', separator));
	}

	/**
	 * Sends the resources (and, to the depth, what they hold) to the remote host; a resource that is
	 * gone is deleted there. Without overwrite, a remote file that changed since its last transfer is
	 * kept.
	 */
	public synchronized void upload(IResource[] resources, int depth, boolean overwrite, IProgressMonitor monitor)
			throws CoreException {
		for (IResource resource : resources) {
			// Resources of projects not shared by this provider are skipped.
			FileSystemProvider provider = providerOf(resource);
			if (provider != null) {
				try {
					provider.upload(resource, depth, overwrite, monitor);
				} catch (SystemMessageException e) {
					// The first remote failure stops the loop, and the remaining resources are not
					// sent.
					throw Activator.wrapException(e);
				}
			}
		}
	}

	public void put(ResourceTraversal[] traversals, boolean overwrite, IProgressMonitor monitor) throws CoreException {
		for (ResourceTraversal traversal : traversals) {
			// Each traversal is sent with its own depth.
			upload(traversal.getResources(), traversal.getDepth(), overwrite, monitor);
		}
	}

	/**
	 * Takes the resources of the traversals from the remote host; what the remote host does not hold
	 * is deleted. Without overwrite, a file changed since its last transfer is kept.
	 */
	public synchronized void get(ResourceTraversal[] traversals, boolean overwrite, IProgressMonitor monitor)
			throws CoreException {
		for (ResourceTraversal traversal : traversals) {
			for (IResource resource : traversal.getResources()) {
				FileSystemProvider provider = providerOf(resource);
				if (provider != null) {
					try {
						provider.get(resource, traversal.getDepth(), overwrite, monitor);
					} catch (SystemMessageException e) {
						throw Activator.wrapException(e);
					}
				}
			}
		}
	}

	private void upload(IResource resource, int depth, boolean overwrite, IProgressMonitor monitor)
			throws CoreException, SystemMessageException {
		IRemoteFile remote = getRemoteFile(resource);
		IRemoteFileSubSystem files = remote.getParentRemoteFileSubSystem();
		// A resource deleted locally is deleted remotely. Its sync state, and that of everything
		// below it, is forgotten.
		if (!resource.exists()) {
			if (remote.exists()) {
				files.delete(remote, monitor);
			}
			synchronizer().flush(resource, IResource.DEPTH_INFINITE);
			return;
		}
		// Roots marked local only are never sent.
		if (LocalWorkspaceRoot.getRoot(resource).isLocalOnly()) {
			return;
		}
		// Missing parent folders are created first, so the transfer has a place to land.
		makeFolders(remote.getParentRemoteFile());
		if (resource.getType() == IResource.FILE) {
			ILocalFile local = localFile(resource);
			// A file never transferred (no info) is always sent. Without overwrite, a file whose
			// remote content id differs from its info changed remotely, and is left.
			if (!overwrite && remote.exists() && local.getInfo() != null
					&& !Arrays.equals(local.getInfo(), FileSystemSubscriber.contentId(remote))) {
				return;
			}
			String charset = ((IFile) resource).getCharset();
			files.upload(resource.getLocation().toOSString(), charset, remote.getAbsolutePath(), charset, monitor);
			// Records this transfer, passing along the previous info.
			local.setInfo(Util.createInfo(true, null, false, local.getInfo(), local), ILocalFile.CLEAN);
			return;
		}
		// For a container, the remote folder itself is created too.
		makeFolders(remote);
		if (resource.getType() == IResource.FOLDER) {
			localFolder(resource).setInfo(Util.FOLDER_INFO);
		}
		if (depth != IResource.DEPTH_ZERO) {
			for (IResource member : ((IContainer) resource).members()) {
				// DEPTH_ONE becomes DEPTH_ZERO for the members, so only direct members are sent.
				// DEPTH_INFINITE passes unchanged.
				upload(member, depth == IResource.DEPTH_ONE ? IResource.DEPTH_ZERO : depth, overwrite, monitor);
			}
		}
	}

	private void get(IResource resource, int depth, boolean overwrite, IProgressMonitor monitor)
			throws CoreException, SystemMessageException {
		// Without overwrite, a local file changed since the last transfer is kept, even if the
		// remote copy is gone.
		if (!overwrite && resource.getType() == IResource.FILE && resource.exists()
				&& synchronizer().isLocallyModified(resource)) {
			return;
		}
		IRemoteFile remote = getRemoteFile(resource);
		if (!remote.exists()) {
			// A resource with no remote copy is deleted locally, except the project, whose state
			// is only forgotten.
			if (resource.exists() && resource.getType() != IResource.PROJECT) {
				resource.delete(true, monitor);
			}
			synchronizer().flush(resource, IResource.DEPTH_INFINITE);
			return;
		}
		// A file on one side and a folder on the other are left as they are.
		if (remote.isDirectory() != (resource.getType() != IResource.FILE)) {
			return;
		}
		if (resource.getType() == IResource.FILE) {
			remote.getParentRemoteFileSubSystem().download(remote, resource.getLocation().toOSString(),
					remote.getEncoding(), monitor);
			// A refresh makes the workspace see the downloaded content before its info is
			// recorded.
			resource.refreshLocal(IResource.DEPTH_ZERO, monitor);
			ILocalFile local = localFile(resource);
			local.setInfo(Util.createInfo(true, null, false, local.getInfo(), local), ILocalFile.CLEAN);
			return;
		}
		IContainer container = (IContainer) resource;
		if (resource.getType() == IResource.FOLDER) {
			// The local folder must exist before its members are fetched.
			localFolder(resource).create();
			localFolder(resource).setInfo(Util.FOLDER_INFO);
		}
		if (depth == IResource.DEPTH_ZERO) {
			return;
		}
		int childDepth = depth == IResource.DEPTH_ONE ? IResource.DEPTH_ZERO : depth;
		// Remote members are fetched first. Local members missing from the listing are visited
		// after, so that they get deleted.
		Set<IResource> taken = new HashSet<IResource>();
		for (IRemoteFile child : remote.getParentRemoteFileSubSystem().list(remote, monitor)) {
			IResource member = child.isDirectory() ? container.getFolder(new Path(child.getName()))
					: container.getFile(new Path(child.getName()));
			taken.add(member);
			get(member, childDepth, overwrite, monitor);
		}
		for (IResource member : container.members()) {
			// For these members, get finds no remote copy and deletes them locally.
			if (!taken.contains(member)) {
				get(member, childDepth, overwrite, monitor);
			}
		}
	}

	/**
	 * Creates the remote folder, and the folders above it that are missing.
	 */
	private static void makeFolders(IRemoteFile folder) throws SystemMessageException {
		// Stops at an existing folder or at the top (a null parent), so missing ancestors are
		// created from the top down.
		if (folder != null && !folder.exists()) {
			makeFolders(folder.getParentRemoteFile());
			folder.getParentRemoteFileSubSystem().createFolder(folder, null);
		}
	}

	private static FileSystemProvider providerOf(IResource resource) {
		return (FileSystemProvider) RepositoryProvider.getProvider(resource.getProject(), ID);
	}

	private ILocalFile localFile(IResource resource) {
		// Resources of any project are resolved by their project-relative path under this
		// provider's own project root.
		return LocalWorkspaceRoot.getRoot(getProject()).getRoot().getFile(resource.getProjectRelativePath().toString());
	}

	private ILocalFolder localFolder(IResource resource) {
		return LocalWorkspaceRoot.getRoot(getProject()).getRoot().getFolder(resource.getProjectRelativePath().toString());
	}

	private static ThreeWaySynchronizer synchronizer() {
		return FileSystemSubscriber.getInstance().getSynchronizer();
	}
}
