/*
 * Copies workspace resources to a remote host, then attaches the project to the remote file system
 * repository provider. run totals the files for progress and then runs an inner runnable on the
 * project's local root. That runnable exports either the single root resource (exportRoot) or each
 * selected resource (exportSelection). Both paths descend through exportMembers and end in
 * exportFile, which writes through RemoteResourceWriter and updates local file info. basePath is
 * shared mutable state that the export methods append to. overwriteMode persists across files, so
 * one "ALL" or "NOALL" answer governs every later file.
 */
package com.weldevex.php.remote.ui.operations;

import com.weldevex.php.remote.core.Activator;
import com.weldevex.php.remote.core.sychronize.FileSystemProvider;
import com.weldevex.php.remote.data.RemoteFileExportData;
import com.weldevex.php.remote.model.ILocalFile;
import com.weldevex.php.remote.model.ILocalFolder;
import com.weldevex.php.remote.model.IRunnable;
import com.weldevex.php.remote.utilities.LocalWorkspaceRoot;
import com.weldevex.php.remote.utilities.RemoteSystemHelper;
import com.weldevex.php.remote.utilities.Util;
import com.weldevex.php.ui.synchronize.filesystem.FileSystemOperation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.clientserver.messages.SystemRemoteSecurityException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.ui.dialogs.IOverwriteQuery;

/**
 * Exports a project, or a selection within it, to a remote host through the writer, then maps the
 * project to the remote file system provider. Statuses are collected for getMultiStatus; a
 * CoreException or TeamException ends run with its status collected, and a cancel ends it with an
 * InterruptedException.
 */
public class SharingProjectOperation implements IRunnableWithProgress {
	IHost host;
	private IPath basePath;
	/**
	 * Assigned only in run; exportFile reports through it, so the export methods must run inside
	 * run.
	 */
	private IProgressMonitor monitor;
	private RemoteResourceWriter writer;
	/**
	 * Raw list whose elements are cast to IResource; when null, run exports the single root
	 * resource instead.
	 */
	List selection;
	private IOverwriteQuery overwriteQuery;
	private IResource resource;
	/**
	 * Holds only non-OK statuses, because addStatus drops OK ones; getMultiStatus returns them as
	 * its children.
	 */
	private List<IStatus> statuses = new ArrayList<IStatus>();
	/**
	 * Incremented by handleStatus for each status except a repeat of the last one collected.
	 */
	private int count;
	private static final int OVERWRITE_PROMPT = 0;
	private static final int OVERWRITE_NONE_ALL = 1;
	private static final int OVERWRITE_ALL = 2;
	/**
	 * Starts at prompting; setOverwriteAll or an "ALL" or "NOALL" answer in exportFile moves it
	 * on, and nothing here moves it back.
	 */
	private int overwriteMode = OVERWRITE_PROMPT;
	// Default values for boolean settings
	private boolean createParents = true;
	/**
	 * When true, exportSelection creates a remote directory named after each selected container
	 * before exporting its members.
	 */
	private boolean createFolders = true;

	IProject project;

	/**
	 * Created lazily by getLocalRoot from project.
	 */
	private LocalWorkspaceRoot workspaceRoot;

	private SharingProjectOperation(IHost host, IResource resource,
			List selection, String basePathString, IProject project,
			IOverwriteQuery overwriteQuery) {
		this.host = host;
		this.resource = resource;
		this.selection = selection;
		// The base path is mutated during export, so run and exportSelection keep copies of it
		// before appending.
		this.basePath = new Path(basePathString);
		this.overwriteQuery = overwriteQuery;
		writer = new RemoteResourceWriter(host);
		this.project = project;
	}

	/**
	 * Creates an instance of this class from the given export data.
	 * 
	 * @param exportData
	 * @param overwriteQuery
	 */
	public SharingProjectOperation(RemoteFileExportData exportData,
			IOverwriteQuery overwriteQuery) {
		// Host and base path both come from the same remote path; the root resource is null, so
		// the export runs from the project list given as the selection.
		this(RemoteSystemHelper.getHost(exportData.getRemotePath()), null,
				exportData.getProjects(), RemoteSystemHelper.getBasePath(exportData.getRemotePath()), 
				exportData.getProject(),
				overwriteQuery);
		
		setCreateParents(exportData.getCreateParents());
		// Only true has an effect; false leaves overwriteMode at its current value.
		setOverwriteAll(exportData.getOverwrite());
	}

	/**
	 * The same status object reported twice in a row, for example once where it is caught and
	 * again further up, is counted and stored once.
	 */
	protected void handleStatus(IStatus s) {
		if (!isLastStatus(s)) {
			count++;
			if (!s.isOK()) {
				addStatus(s);
			}
		}
	}

	/**
	 * OK statuses are ignored, so getMultiStatus lists only problems.
	 */
	protected void addStatus(IStatus status) {
		if (status.isOK()) {
			return;
		}

		if (!isLastStatus(status)) {
			statuses.add(status);
		}
	}

	protected IStatus getLastStatus() {
		// Callers must check that the list is not empty first, as isLastStatus does.
		Assert.isTrue(statuses.size() > 0);
		return statuses.get(statuses.size() - 1);
	}

	private boolean isLastStatus(IStatus status) {
		// Compares by identity, not by equality, so an equal but distinct status is still added.
		if (statuses.size() > 0 && getLastStatus() == status) {
			return true;
		}

		return false;
	}

	/**
	 * Counts files recursively; an inaccessible container adds 0 and folders themselves add
	 * nothing, matching exportFile's one unit of work per file. Example: a project holding one
	 * file and a folder with two files gives 3.
	 */
	protected int countFiles(IResource r) throws CoreException {
		if (r.getType() == IResource.FILE) {
			return 1;
		}
		int count = 0;
		if (r.isAccessible()) {
			// IFolder, IProject, or IWorkspaceRoot
			for (IResource child : ((IContainer) r).members()) {
				count += countFiles(child);
			}
		}
		return count;
	}

	protected int countSelectedFiles() throws CoreException {
		int count = 0;
		for (Iterator it = selection.iterator(); it.hasNext();) {
			IResource currentResource = (IResource) it.next();
			count += countFiles(currentResource);
		}
		return count;
	}

	/**
	 * Creates the parent folders of the given resource below the base path.
	 * 
	 * @param child
	 *            the resource whose parent folders are created
	 * @throws SystemMessageException
	 */
	protected void ensureParentFolders(IResource child)
			throws SystemMessageException, CoreException {
		// Example: for child /proj/a/b/f.php the parent path /proj/a/b has three segments, so
		// basePath becomes base/proj, then base/proj/a, then base/proj/a/b, with a remote
		// directory created at each step. basePath stays at the deepest parent, which
		// exportSelection then uses for the file.
		IPath fullPath = child.getFullPath();
		fullPath = fullPath.removeLastSegments(1);
		// Create all the parent directories
		for (int i = 0; i < fullPath.segmentCount(); i++) {
			basePath = basePath.append(fullPath.segment(i));
			createLocalFolder(basePath, child.getProjectRelativePath());
		}
	}

	protected List<IResource> exportRoot() throws InterruptedException,
			SystemMessageException, CoreException {
		List<IResource> result = new ArrayList<IResource>(1);

		// A root file is written straight into basePath with no folder of its own.
		if (resource.getType() == IResource.FILE) {
			exportFile((IFile) resource, basePath);
			result.add(resource);
			if (!GetOperation.reversed) {
				return result;
			}
		}

		// Export the resources contained in this resource.
		// There is no need to create the destination root
		// directory.
		try {
			// Members go directly into basePath; a CoreException from members is recorded before
			// being rethrown.
			result.addAll(exportMembers(((IContainer) resource).members(),
					basePath));
			return result;
		} catch (CoreException e) {
			handleStatus(e.getStatus());
			throw e;
		}
	}

	/**
	 * Depth-first. Each folder's remote directory and local info are set before its children, and
	 * the folder is added to the result ahead of its descendants. Example: folder a holding x.php
	 * gives [a, x.php].
	 */
	protected List<IResource> exportMembers(IResource[] members,
			IPath parentPath) throws InterruptedException,
			SystemMessageException, CoreException {
		// When reversed is set, inaccessible members are not skipped.
		boolean reversed = GetOperation.reversed;
		List<IResource> result = new ArrayList<IResource>(1);
		for (int i = 0; i < members.length; i++) {
			IResource child = members[i];

			if (!child.isAccessible() && !reversed) {
				continue;
			}

			if (child.getType() == IResource.FILE) {
				exportFile((IFile) child, parentPath);
				result.add(child);
				continue;
			}

			IPath nestedPath = parentPath.append(child.getName());
			try {
				createLocalFolder(nestedPath, child.getProjectRelativePath());
			} catch (Exception e) {
				// Any failure while creating the folder is wrapped, whatever its type.
				throw Activator.wrapException(e);
			}

			try {
				result.add(child);
				result.addAll(exportMembers(((IContainer) child).members(),
						nestedPath));
			} catch (CoreException e) {
				throw Activator.wrapException(e);
			}
		}

		return result;
	}

	private void createLocalFolder(IPath resourcePath, IPath projectRelativePath)
			throws SystemMessageException, CoreException {
		// The remote directory is created first; the local folder info is then rebuilt from its
		// previous info.
		writer.createDirectory(resourcePath);

		ILocalFolder local = getLocalRoot().getFolder(
				projectRelativePath.toString());
		local.setInfo(Util.createInfo(false, null, true, local.getInfo(), null));
	}

	private ILocalFolder getLocalRoot() {
		// Built once per operation and reused for every file and folder.
		if (workspaceRoot == null)
			workspaceRoot = new LocalWorkspaceRoot(project);

		return workspaceRoot.getRoot();
	}

	protected void exportFile(IFile file, IPath parentPath)
			throws InterruptedException, SystemMessageException, CoreException {
		IPath filePath = parentPath.append(file.getName());
		String filePathString = filePath.toString();

		monitor.subTask(file.getFullPath().toString());

		String localPathString = filePath.toOSString();
		// Checked before the query, so once "NOALL" is chosen the remaining files are neither
		// asked about nor written.
		if (overwriteMode == SharingProjectOperation.OVERWRITE_NONE_ALL) {
			return; // we're not overwriting any files
		}
		// Ask whether to overwrite unless all files are overwritten
		if (overwriteMode != SharingProjectOperation.OVERWRITE_ALL) {
			// Any answer other than the four checked strings falls through and overwrites this
			// file only. "ALL" also overwrites, and it stops later queries.
			String answer = overwriteQuery.queryOverwrite(localPathString);
			if (answer.equals("CANCEL")) { //$NON-NLS-1$
				throw new InterruptedException();
			}
			if (answer.equals("NO")) { //$NON-NLS-1$
				monitor.worked(1);
				return; // do nothing and continue
			} else if (answer.equals("NOALL")) { //$NON-NLS-1$
				monitor.worked(1);
				overwriteMode = OVERWRITE_NONE_ALL;
				return; // stop prompting for overwrites
			} else if (answer.equals("ALL")) { //$NON-NLS-1$
				overwriteMode = SharingProjectOperation.OVERWRITE_ALL;
				// fall through to overwrite the file
			}
		}

		// A file that is not exportable is skipped without being written.
		if (!isExportable(file, filePathString))
			return;

		// Now do the export
		try {
			// The export stamp is recorded only after the write returns, since any failure throws
			// past it. The stamp is keyed by host name and remote path.
			writer.writeResource((IResource) file, filePath);
			/*
			 * When it is successful, record the local modification stamp for
			 * the exported file.
			 */
			SystemIFileProperties props = new SystemIFileProperties(file);
			long localStamp = file.getModificationStamp();
			String hostname = host.getHostName();
			props.setModificationStampAtExport(hostname, filePathString,
					localStamp);
			ILocalFile local = getLocalRoot().getFile(file.getProjectRelativePath().toString());
			local.setInfo(Util.createInfo(true, null, false, local.getInfo(), local), 1);
		} catch (IOException e) {
			throw Activator.wrapException(e);
		} catch (CoreException e) {
			throw Activator.wrapException(e);
		} catch (RemoteFileIOException e) {
			throw Activator.wrapException(e);
		} catch (SystemRemoteSecurityException e) {
			throw Activator.wrapException(e);
		} catch (Exception e) {
			throw Activator.wrapException(e);
		}
		monitor.worked(1);
		// Throws InterruptedException if the monitor was canceled, stopping the export after the
		// current file.
		ModalContext.checkCanceled(monitor);
	}

	protected boolean isExportable(IFile file, String filePathString)
			throws CoreException {
		// filePathString is not used; the answer comes from the LocalWorkspaceRoot found for the
		// file.
		return LocalWorkspaceRoot.forFile(file).checkExportable(null);
	}

	protected List<IResource> exportSelection() throws InterruptedException,
			SystemMessageException, CoreException {
		boolean reversed = GetOperation.reversed;
		List<IResource> resources = new ArrayList<IResource>(1);
		// Copied so that basePath can be reset for each selected item; otherwise the folders
		// appended for one item would prefix the next.
		IPath initialPath = (IPath) basePath.clone();
		for (Iterator it = selection.iterator(); it.hasNext();) {
			IResource currentResource = (IResource) it.next();
			if (!currentResource.isAccessible() && !reversed) {
				continue;
			}
			basePath = initialPath;
			if (resource == null && createParents) {
				ensureParentFolders(currentResource);
			}
			// Only runs when there is a root resource to take the relative path from.
			if (resource != null) {
				// Create the folders between the root resource and the current one
				IPath currentFolderPath = currentResource.getFullPath();
				// Example: root /proj and current /proj/a/b/f.php; dropping one leading segment
				// gives a/b/f.php, and dropping the last gives a/b, so basePath grows to base/a
				// and then base/a/b.
				currentFolderPath = currentFolderPath.removeFirstSegments(
						resource.getFullPath().segmentCount()).removeLastSegments(1);
				for (int i = 0; i < currentFolderPath.segmentCount(); i++) {
					basePath = basePath.append(currentFolderPath.segment(i));
					createLocalFolder(basePath, currentFolderPath);
				}
			}

			if (currentResource.getType() == IResource.FILE) {
				exportFile((IFile) currentResource, basePath);
				resources.add(currentResource);
				if (!reversed) {
					continue;
				}
			}

			if (createFolders) {
				basePath = basePath.append(currentResource.getName());
				// Only the remote directory is created here; no local folder info is set for the
				// selected container itself.
				writer.createDirectory(basePath);
			}
			try {
				resources.addAll(exportMembers(
						((IContainer) currentResource).members(), basePath));
			} catch (CoreException e) {
				handleStatus(e.getStatus());
				throw Activator.wrapException(e);
			}
		}

		return resources;
	}

	/**
	 * Return the status from this operation.
	 */
	public IStatus getMultiStatus() {
		// Built from the collected failures; with none, the MultiStatus has no children and is OK.
		IStatus[] result = new IStatus[statuses.size()];
		statuses.toArray(result);
		String message;
		message = Messages.SharingProjectOperation_0;
		String PLUGIN_ID = "com.weldevex.php.remote.ui";
		return new MultiStatus(PLUGIN_ID, 0, result, message, null);
	}

	/**
	 * Walks up parents until a project is reached; a project never has an ancestor in the list.
	 * Membership uses the list's contains. Example: /p/a/f.php with ancestors [/p/a] gives true.
	 */
	protected boolean hasAncestorIn(List ancestors, IResource resource) {
		if (resource.getType() == IResource.PROJECT) {
			return false;
		}
		IContainer parent = resource.getParent();
		if (ancestors.contains(parent)) {
			return true;
		}
		return hasAncestorIn(ancestors, parent);
	}

	public void run(IProgressMonitor progress) throws InterruptedException {
		this.monitor = progress;
		// Snapshot taken before the export methods append to basePath; it later locates the remote
		// folder for the refresh event and the provider's base path.
		final IPath tmpPath = (IPath) basePath.clone();
		try {
			// -1 is the unknown-work value of IProgressMonitor, but a counting failure is thrown
			// rather than reported that way.
			int totalWork = -1;
			try {
				if (selection != null) {
					totalWork = countSelectedFiles();
				} else {
					totalWork = countFiles(resource);
					if (GetOperation.reversed) {
						totalWork = countSelectedFiles();
					}
				}
			} catch (CoreException e) {
				handleStatus(e.getStatus()); // Record the status
				throw Activator.wrapException(e);
			}

			monitor.beginTask(Messages.SharingProjectOperation_1, totalWork);

			IRunnable r = new IRunnable() {
				
				public void runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					List<IResource> selectedResources = null;
					try {
						if (selection == null)
							selectedResources = exportRoot();
						else
							selectedResources = exportSelection();
					} catch (InterruptedException e) {
						throw Activator.wrapException(e);
					} catch (SystemMessageException e) {
						throw Activator.wrapException(e);
					}

					// The change event is fired only after every resource has been exported.
					ISystemRegistry registry = RSECorePlugin
							.getTheSystemRegistry();
					IRemoteFile remoteFile = null;
					try {
						remoteFile = getRemoteFile(host, tmpPath);
					} catch (SystemMessageException ex) {
						throw new CoreException(new Status(
								IStatus.ERROR, "com.weldevex.php.remote.ui", ex
										.getMessage()));
					}
					registry.fireEvent(new SystemResourceChangeEvent(
							remoteFile, 85, null));
					// The project must be mapped first, because getProvider returns the provider
					// mapped to it, and the result is cast to FileSystemProvider.
					RepositoryProvider.map(project,
							"com.weldevex.php.remote.core.sychronize.RemoteFileSystemProvider");
					FileSystemProvider fs = (FileSystemProvider) RepositoryProvider
							.getProvider(project);
					// Example: remote path /var/www and project demo give /var/www/demo.
					fs.setRemoteBasePath(RemoteSystemHelper
							.getRemotePath(remoteFile)
							+ "/"
							+ project.getName());

					IResource[] newResources = selectedResources
							.toArray(new IResource[selectedResources.size()]);
					if (GetOperation.reversed) {
						FileSystemOperation.operationCount++;
					}
				}

			};
			ILocalFolder localRoot = new LocalWorkspaceRoot(project).getRoot();
			localRoot.execute(r, monitor);
		} catch (TeamException e) {
			handleStatus(e.getStatus());
			return;
		} catch (CoreException e) {
			// A cancel comes wrapped from the workspace run and is thrown as it came.
			if (e.getStatus().getException() instanceof InterruptedException)
				throw (InterruptedException) e.getStatus().getException();
			handleStatus(e.getStatus());
			return;
		}
		finally {
			// Runs on every exit path, including a rethrown InterruptedException.
			monitor.done();
		}
	}

	private IRemoteFile getRemoteFile(IHost host, IPath workingLocation)
			throws SystemMessageException {
		String remoteFileLocation = workingLocation.toString();
		return RemoteSystemHelper.getRemoteFile(host, remoteFileLocation);
	}

	/**
	 * The setters affect only exports started after them, so call them before run.
	 */
	public void setCreateFolders(boolean flag) {
		this.createFolders = flag;
	}

	public void setCreateParents(boolean flag) {
		this.createParents = flag;
	}

	public void setOverwriteAll(boolean overwriteAll) {
		if (overwriteAll)
			overwriteMode = SharingProjectOperation.OVERWRITE_ALL;
	}
}
