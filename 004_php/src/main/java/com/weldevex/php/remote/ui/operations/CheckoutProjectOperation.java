package com.weldevex.php.remote.ui.operations;

import com.weldevex.php.remote.model.ILocalFolder;
import com.weldevex.php.remote.utilities.EclipseSynchronizer;
import com.weldevex.php.remote.utilities.FileSystemStructureProvider;
import com.weldevex.php.remote.utilities.IImportStructureProvider;
import com.weldevex.php.remote.utilities.LocalWorkspaceRoot;
import com.weldevex.php.remote.utilities.UniFilePlus;
import com.weldevex.php.remote.utilities.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.DLTKLanguageManager;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.osgi.util.NLS;
import org.eclipse.php.internal.core.includepath.IncludePath;
import org.eclipse.php.internal.core.includepath.IncludePathManager;
import org.eclipse.php.internal.core.language.LanguageModelInitializer;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.internal.ui.Policy;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Workspace job that turns each selected remote directory into a local PHP project, downloads its
 * tree into it and collects any non-OK statuses for reporting at the end.
 */
@SuppressWarnings({ "restriction", "unused" })
public class CheckoutProjectOperation extends WorkspaceJob {

	private static final int DEFAULT_FLAG_SKIP = 0;
	private static final int DEFAULT_FLAG_ASK = 1;
	private static final int DEFAULT_FLAG_REPLACE = 2;

	protected String location;
	private IRemoteFile[] remoteFiles;
	private IImportStructureProvider structureProvider;
	private List<IStatus> statuses;
	private int errorCount;
	private LocalWorkspaceRoot localRoot;
	private IProject project;
	List<DownloadInfo> downloads;
	private WorkspaceJob downloadJob;

	private IRemoteFileSubSystem fileSubSystem;

	/**
	 * @return Returns the remoteFiles.
	 */
	public IRemoteFile[] getRemoteFiles() {
		return remoteFiles;
	}

	/**
	 * The CheckoutProjectOperation constructor.
	 * 
	 * @param part
	 *            The workbench part
	 */
	public CheckoutProjectOperation(IWorkbenchPart part, IRemoteFile[] files,
			String location) {
		super(Messages.CheckoutProjectOperation_6);
		this.structureProvider = new FileSystemStructureProvider();
		this.statuses = new ArrayList<IStatus>();
		this.downloads = new LinkedList<DownloadInfo>();
		this.location = location;
		this.remoteFiles = files;
	}

	@Override
	public IStatus runInWorkspace(IProgressMonitor monitor) {
		try {
			processFiles(getRemoteFiles(), monitor);
		} catch (CoreException e) {
			// there's nothing we can do here so pass on the error to the caller
			e.printStackTrace();
			return new Status(IStatus.ERROR,
					"com.weldevex.php.remote.core", e.getMessage());
		}
		return Status.OK_STATUS;
	}

	protected void processFiles(IRemoteFile[] files, IProgressMonitor monitor)
			throws CoreException {
		// Each top-level file is given 100 units of work; entries that are not directories are
		// skipped, so their share is never reported as worked.
		monitor.beginTask(null, files.length * 100);
		for (int i = 0; i < files.length; i++) {
			IRemoteFile folder = files[i];
			if (folder.isDirectory()) {
				handleStatus(checkoutFile(folder, monitor));
				Policy.checkCanceled(monitor);
			}
		}
		reportErrors();
		monitor.done();
	}

	// The same status object is never counted twice in a row. Every other status, OK ones
	// included, adds to errorCount, which reportStatuses later compares against the number of
	// reportable statuses.
	protected void handleStatus(IStatus status) {
		// if a status has already been added, ignore
		if (isLastStatus(status))
			return;
		// If we have an error, log it
		this.errorCount++;
		if (!status.isOK())
			addStatus(status);
	}

	private boolean isLastStatus(IStatus status) {
		if (statuses.size() > 0) {
			if (getLastStatus() == status)
				return true;
		}
		return false;
	}

	/**
	 * Return the last IStatus added to the status list. If the status list is
	 * empty, an assertion failed exception is raised.
	 * 
	 * @return IStatus a status
	 */
	protected IStatus getLastStatus() {
		// Callers must check that the list is non-empty first, since the assertion fails on an
		// empty list.
		Assert.isTrue(statuses.size() > 0);
		return statuses.get(statuses.size() - 1);
	}

	/**
	 * Add the status to the status list if it is not <code>OK</code>.
	 * 
	 * @param status
	 *            an <code>IStatus</code>
	 */
	protected void addStatus(IStatus status) {
		if (status.isOK())
			return;
		if (isLastStatus(status))
			return;
		statuses.add(status);
	}

	/**
	 * Checkout the supplied remote folder into a project named after it.
	 */
	protected IStatus checkoutFile(IRemoteFile folder, IProgressMonitor monitor)
			throws CoreException {
		return checkoutFileIn(folder, null, monitor);
	}

	/**
	 * Checkout the supplied remote folder into the given project.
	 * 
	 * @param folder
	 *            the original folder selected for checkout (used to determine
	 *            the folder name)
	 * @param project
	 *            the project to which the folder should be checked out
	 * @param monitor
	 *            a progress monitor
	 * @return a status indicating whether the checkout was successful
	 * @throws CoreException
	 */
	protected IStatus checkoutFileIn(IRemoteFile folder, IProject project,
			IProgressMonitor monitor) throws CoreException {
		monitor.beginTask(null, 100);
		Policy.checkCanceled(monitor);
		try {
			// If project hasn't been supplied, generate it from the remote
			// folder name
			if (project == null && folder.isDirectory()
					&& folder.getName() != null) {
				project = ResourcesPlugin.getWorkspace().getRoot()
						.getProject(folder.getName());
			}
			// Stores the project once a default has been derived, so getLocalRootFolder builds
			// its root from this stored value.
			this.project = project;
			localRoot = null;
			// findProjects always returns a one-element array, so the null and empty branches
			// below are not reached by the code shown.
			IProject[] projects = findProjects(folder, project, Policy
					.subMonitorFor(monitor, 5));
			// error occurred search for projects
			if (projects == null)
				return getLastStatus();
			// no projects were found
			if (projects.length == 0) {
				return Status.OK_STATUS;
			}
			// True whenever a project exists at this point, whether it was supplied by the caller
			// or derived from the folder name.
			boolean isNewProject = (project != null);

			IStatus result[] = new IStatus[1];

			// Ensure that the project is not checked out twice concurrently
			ISchedulingRule rule = getSchedulingRule(projects);
			// Only a workspace-root rule is taken explicitly. A narrower rule would have to nest
			// inside the rule this job already holds, so in that case the checkout just runs
			// inside the current job.
			if (rule instanceof IResource
					&& ((IResource) rule).getType() == IResource.ROOT) {
				try {
					Job.getJobManager().beginRule(rule, monitor);
					result[0] = checkoutProject(folder, project, isNewProject,
							monitor);
				} finally {
					Job.getJobManager().endRule(rule);
				}
			} else {
				// Perform the checkout
				result[0] = checkoutProject(folder, project, isNewProject,
						monitor);
			}
			return result[0];
		} finally {
			monitor.done();
		}
	}

	// With a single project its modify rule is returned directly. Otherwise, as soon as any
	// project needs the whole workspace root, that root rule is returned instead of combining it
	// into a MultiRule.
	private ISchedulingRule getSchedulingRule(IProject[] resources) {
		if (resources.length == 1) {
			return ResourcesPlugin.getWorkspace().getRuleFactory()
					.modifyRule(resources[0]);
		}
		Set<ISchedulingRule> set = new HashSet<ISchedulingRule>();
		for (int i = 0; i < resources.length; i++) {
			ISchedulingRule rule = ResourcesPlugin.getWorkspace()
					.getRuleFactory().modifyRule(resources[i]);
			if (rule instanceof IResource
					&& ((IResource) rule).getType() == IResource.ROOT) {
				return rule;
			}
			set.add(rule);
		}
		return new MultiRule(set.toArray(new ISchedulingRule[set.size()]));
	}

	private IProject[] findProjects(IRemoteFile folder, IProject project,
			IProgressMonitor monitor) {
		Set<IProject> set = new HashSet<IProject>();
		set.add(project);
		return set.toArray(new IProject[set.size()]);
	}

	IStatus checkoutProject(IRemoteFile folder, IProject project,
			boolean isProjectNew, IProgressMonitor monitor)
			throws CoreException {
		String taskName = Messages.CheckoutProjectOperation_7;
		monitor.beginTask(taskName, 1000);
		monitor.setTaskName(taskName);

		Policy.checkCanceled(monitor);
		monitor.worked(5);
		try {
			IStatus status = prepareProject(folder, project, Policy.subMonitorFor(
					monitor, 9));
			if (!status.isOK())
				return status;
			monitor.worked(5);

			// data fetching has been put to separate job so that it will show
			// separately while it works.
			if (downloadJob != null) {
				downloadJob.cancel();
				downloadJob = null;
			}

			downloadTree(project, folder, DEFAULT_FLAG_SKIP, monitor, true);
			monitor.worked(50);
			monitor.setTaskName(Messages.CheckoutProjectOperation_8);
			// downloadJob is only created when at least one file was queued, so this wait happens
			// only in that case.
			if (downloadJob != null) {
				// an empty entry marks the end of the download queue
				synchronized (downloads) {
					downloads.add(new DownloadInfo(null, null));
					downloads.notifyAll();
				}

				// waits until downloading ends
				try {
					// An interrupt ends the wait early and cancels the operation.
					downloadJob.join();
				} catch (InterruptedException e) {
					throw new OperationCanceledException();
				}
				// the files were written outside the workspace
				project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
				IStatus downloadResult = downloadJob.getResult();
				if (downloadResult != null && !downloadResult.isOK()) {
					return downloadResult;
				}
			}
			monitor.worked(90);
			downloadJob = null;
		} finally {
			monitor.done();
		}
		return Status.OK_STATUS;
	}

	// The root is built lazily and then cached. It is rebuilt for each project that is checked
	// out.
	ILocalFolder getLocalRootFolder() {
		if (localRoot == null)
			localRoot = new LocalWorkspaceRoot(project);
		return localRoot.getRoot();
	}

	// Walks the tree depth-first, handling subfolders before the files of each level. A raw
	// IRemoteFile marks the checkout root, which maps onto baseFolder itself; UniFilePlus children
	// each get a workspace folder created below it.
	void downloadTree(IContainer baseFolder, Object element,
			int defaultFlag, IProgressMonitor monitor, boolean isRootFolder)
			throws CoreException {
		IContainer vFolder = baseFolder;

		if (monitor.isCanceled()) {
			throw new OperationCanceledException();
		}

		UniFilePlus currentFolder = null;
		if (element instanceof IRemoteFile) {
			currentFolder = new UniFilePlus((IRemoteFile) element);
			isRootFolder = true;
		} else {
			currentFolder = (UniFilePlus) element;
		}
		// Create the folder
		int newDefaultFlag = DEFAULT_FLAG_SKIP;
		if (!isRootFolder) {
			newDefaultFlag = createFolder(vFolder, currentFolder,
					defaultFlag, monitor);
			monitor.worked(1);

			// descend into the newly created workspace folder
			IPath relativePath = vFolder.getFullPath().append(
					structureProvider.getName(currentFolder));
			vFolder = vFolder.getWorkspace().getRoot().getFolder(relativePath);
		}

		// a flag of DEFAULT_FLAG_ASK stops the descent
		if (newDefaultFlag == DEFAULT_FLAG_ASK) {
			return;
		}

		// Do the children (type 2: folders)
		Iterator iter = structureProvider.getChildren(currentFolder, 2)
				.iterator();
		while (iter.hasNext()) {
			downloadTree(vFolder, iter.next(), newDefaultFlag, monitor,
					false);
		}

		// Get all the files in the current folder (type 1: files)
		iter = structureProvider.getChildren(currentFolder, 1).iterator();
		while (iter.hasNext()) {
			downloadFile(vFolder, iter.next(), newDefaultFlag, monitor);
		}
	}

	// A failure to create the folder is recorded as a status rather than thrown, so the walk goes
	// on with the remaining entries.
	int createFolder(IContainer baseFolder, Object element,
			int defaultFlag, IProgressMonitor monitor) {
		if (baseFolder == null) {
			return defaultFlag;
		}

		String message = Messages.CheckoutProjectOperation_9
				+ structureProvider.getFullPath(element);
		monitor.subTask(message);
		IPath fullPath = baseFolder.getProjectRelativePath();
		IPath destPath = fullPath.append(structureProvider.getName(element));
		// A name that appends no segment, for example an empty one, would resolve to the parent
		// itself, so nothing is created in that case.
		if (destPath.equals(fullPath)) {
			return defaultFlag;
		}

		try {
			ILocalFolder ichild = getLocalRootFolder().getFolder(
					destPath.toString());
			if (!ichild.exists()) {
				ichild.create();
			}
			ichild.setInfo(Util.createInfo(false, null, true, ichild.create(), null));
		} catch (CoreException e) {
			handleStatus(e.getStatus());
		}
		return defaultFlag;
	}

	void downloadFile(IContainer baseFolder, Object element,
			int defaultFlag, IProgressMonitor monitor) throws CoreException {
		String message = structureProvider.getFullPath(element);
		monitor.subTask(message);

		String elementName = structureProvider.getName(element);
		IFile tmpFile = baseFolder.getFile(new Path(elementName));
		IPath location = tmpFile.getLocation();
		// Refuses to download a file onto itself when the workspace location is the same file as
		// the source path.
		if (location != null && location.toFile().equals(new File(message))) {
			String source = Messages.CheckoutProjectOperation_1;
			IStatus status = new Status(IStatus.ERROR,
					"com.weldevex.php.remote.ui", 0, source, null);
			handleStatus(status);
			return;
		}

		// Check to see if we should download
		if (!prepareResource(tmpFile, defaultFlag)) {
			return;
		}

		// This runs a producer/consumer pattern. This thread appends entries and the download job
		// removes from the head. The first queued file starts the single consumer job.
		synchronized (downloads) {
			downloads.add(new DownloadInfo(
					((UniFilePlus) element).remoteFile, tmpFile));
			downloads.notifyAll();
		}
		if (downloadJob == null) {
			downloadJob = new WorkspaceJob(Messages.CheckoutProjectOperation_10) {
				@Override
				public IStatus runInWorkspace(IProgressMonitor monitor)
						throws CoreException {
					boolean elementListEmpty = false;
					do {
						DownloadInfo di;
						// picks the top one, waiting for the walk to queue it
						synchronized (downloads) {
							while (downloads.isEmpty()) {
								try {
									downloads.wait();
								} catch (InterruptedException e) {
									throw new OperationCanceledException();
								}
							}
							di = downloads.remove(0);
						}
						// A null local file is the end-of-queue sentinel that checkoutProject
						// adds.
						if (di.getLocalFile() == null) {
							elementListEmpty = true;
						} else {
							IRemoteFile remote = di.getRemoteFile();
							try {
								// The subsystem is cached from the first host seen, so all files
								// are assumed to be on the same host.
								getFileSubSystem(remote.getHost()).download(
										remote,
										di.getLocalFile().getLocation()
												.toOSString(),
										remote.getEncoding(), monitor);
							} catch (SystemMessageException e) {
								throw new CoreException(new Status(
										IStatus.ERROR,
										"com.weldevex.php.remote.ui",
										e.getMessage(), e));
							}
						}
					} while (!elementListEmpty);
					return Status.OK_STATUS;
				}
			};

			downloadJob.schedule();
		}
	}

	protected IRemoteFileSubSystem getFileSubSystem(IHost host) {
		if (fileSubSystem == null) {
			fileSubSystem = RemoteFileUtility.getFileSubSystem(host);
		}
		return fileSubSystem;
	}

	// This check applies only on Windows, where names differing only in case refer to the same
	// file. It looks only for sibling files, not folders, and a failure to list the siblings
	// counts as no clash.
	private boolean hasCaseInsensitiveClash(IResource resource) {
		boolean windows = System.getProperty("os.name").toLowerCase() //$NON-NLS-1$
				.startsWith("win"); //$NON-NLS-1$
		if (!windows)
			return false;
		String name = resource.getName();
		IContainer parent = resource.getParent();
		try {
			IResource[] collidingResources = parent.members();
			for (int j = 0; j < collidingResources.length; j++) {
				IResource collidingResource = collidingResources[j];
				if (collidingResource instanceof IFile
						&& name.equalsIgnoreCase(collidingResource.getName()))
					return true;
			}
		} catch (CoreException e) {
		}
		return false;
	}

	/**
	 * If the <code>resource</code> exists (or clashes by case), it is deleted
	 * when the flag is <code>DEFAULT_FLAG_REPLACE</code>; otherwise
	 * {@link #acceptPath(IPath)} decides whether it may be overwritten.
	 * 
	 * @param resource
	 * @return whether the resource may be downloaded
	 */
	boolean prepareResource(IResource resource, int flag)
			throws CoreException {
		if (resource.exists() || hasCaseInsensitiveClash(resource)) {
			if (flag == DEFAULT_FLAG_REPLACE) {
				deleteResource(resource);
				return true;
			}

			return acceptPath(resource.getFullPath());
		}

		return true;
	}

	// KEEP_HISTORY keeps the old content in local history. The force flag is not set, so a
	// resource that is out of sync makes this throw.
	void deleteResource(IResource resource) throws CoreException {
		resource.delete(IResource.KEEP_HISTORY, null);
	}

	// This is a hook for subclasses. The default allows every existing resource to be overwritten.
	boolean acceptPath(IPath fullPath) throws OperationCanceledException {
		return true;
	}

	private IStatus prepareProject(IRemoteFile remote, IProject project,
			IProgressMonitor monitor) throws CoreException {
		if (project == null) {
			monitor.done();
			return Status.OK_STATUS;
		}
		monitor.beginTask(Messages.CheckoutProjectOperation_13, 100);
		createProject(project, Policy.subMonitorFor(monitor, 10));
		clearProject(project, Policy.subMonitorFor(monitor, 90));
		monitor.done();
		return Status.OK_STATUS;
	}

	private void clearProject(IProject project, IProgressMonitor monitor)
			throws CoreException {
		// The provider mapping is removed before the contents are deleted, so that no team hooks
		// react to the deletions.
		if (RepositoryProvider.getProvider(project) != null) {
			RepositoryProvider.unmap(project);
		}
		IResource[] resources = project.members(IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS);
		Policy.checkCanceled(monitor);
		monitor.beginTask(null, 100 + resources.length * 100);
		monitor.subTask(project.getName());
		try {
			for (int i = 0; i < resources.length; i++) {
				// .project is kept because deleting it would break the project's description.
				if (!resources[i].getName().equals(".project")) {
					resources[i].delete(true, Policy.subMonitorFor(monitor,
							100));
				}
			}
			EclipseSynchronizer.getInstance().flush(project, true,
					Policy.subMonitorFor(monitor, 100));
		} finally {
			monitor.done();
		}
	}

	// create new project
	protected void createProject(IProject project, IProgressMonitor monitor)
			throws CoreException {
		monitor.beginTask(null, 5);
		IProjectDescription description = createDescription(project);
		// project exists locally
		if (project.exists()) {
			// An existing project is moved only when an explicit location is configured, which
			// points it at that location.
			if (description != null) {
				project.move(description, true, Policy.subMonitorFor(monitor,
						3));
			}
		} else {
			if (description == null) {
				project.create(Policy.subMonitorFor(monitor, 3));
			} else {
				project.create(description, Policy
						.subMonitorFor(monitor, 3));
			}
		}
		if (!project.isOpen()) {
			project.open(Policy.subMonitorFor(monitor, 2));
		}
		// The parent monitor is passed on directly here rather than a sub-monitor.
		configureProject(project, monitor);
		monitor.done();
	}

	private void configureProject(IProject project, IProgressMonitor monitor)
			throws CoreException {
		// configure project with PHP nature
		addNature(project, monitor, "org.eclipse.php.core.PHPNature");
		// create a script project and set the source folder
		IScriptProject scriptProject = DLTKCore.create(project);
		// This variable is unused. The buildpath is replaced as a whole by a single source entry
		// that covers the whole project.
		IBuildpathEntry[] oldEntries = (IBuildpathEntry[]) null;
		IPath projectPath = project.getFullPath();
		List<IBuildpathEntry> newEntries = new ArrayList<IBuildpathEntry>();

		// set source folder
		newEntries.add(DLTKCore.newSourceEntry(projectPath));
		scriptProject.setRawBuildpath((IBuildpathEntry[]) newEntries
				.toArray(new IBuildpathEntry[newEntries.size()]),
				new NullProgressMonitor());

		// add php language
		LanguageModelInitializer.enableLanguageModelFor(scriptProject);

		// set include path
		IncludePath includePaths[] = new IncludePath[] { new IncludePath(
				project, project) };
		IncludePathManager includePathManager = IncludePathManager
				.getInstance();
		includePathManager.setIncludePath(project, includePaths);
	}

	/**
	 * Adds the given nature to the project if it has no script nature yet.
	 * 
	 * @param project
	 *            the project which to add the nature to
	 * @param monitor
	 *            progress monitor
	 * @param natureId
	 *            nature id
	 * @throws CoreException
	 *             if the nature could not be added.
	 */
	public static void addNature(IProject project, IProgressMonitor monitor,
			String natureId) throws CoreException {
		if (monitor != null && monitor.isCanceled()) {
			throw new OperationCanceledException();
		}
		// Nothing is added when the project already has any script nature. It does not check for
		// natureId itself.
		if (!DLTKLanguageManager.hasScriptNature(project)) {
			IProjectDescription description = project.getDescription();
			String[] oldNatures = description.getNatureIds();
			String[] newNatures = new String[oldNatures.length + 1];
			System.arraycopy(oldNatures, 0, newNatures, 0, oldNatures.length);
			newNatures[oldNatures.length] = natureId;
			if (DLTKCore.DEBUG) {
				System.err.println("Add selection of possible natures here");
			}
			description.setNatureIds(newNatures);
			project.setDescription(description, monitor);
		} else {
			if (monitor != null) {
				monitor.worked(1);
			}
		}
	}

	protected IProjectDescription createDescription(IProject project) {
		if (location == null) {
			return null;
		}
		String name = project.getName();
		IProjectDescription description = ResourcesPlugin.getWorkspace()
				.newProjectDescription(name);
		description.setLocation(getLocationPath(project));

		return description;
	}

	protected IPath getLocationPath(IProject project) {
		if (location == null) {
			return null;
		}
		return new Path(location);
	}

	public IStatus getResultStatus() {
		IStatus[] children = new IStatus[statuses.size()];
		statuses.toArray(children);
		String message = Messages.CheckoutProjectOperation_5;
		// The list is never filtered, so it holds only non-OK statuses; the MultiStatus severity
		// is taken from those children.
		return new MultiStatus("com.weldevex.php.remote.ui",
				IStatus.OK, children, message, null);
	}

	/**
	 * Report the errors that occurred during execution. The statuses are
	 * filtered with {@link #isReportable(IStatus)} before being reported.
	 * 
	 * @exception TeamException
	 */
	protected void reportErrors() throws TeamException {
		filterStatuses((IStatus[]) statuses.toArray(new IStatus[statuses
				.size()]));
	}

	/**
	 * Filters a status item.
	 * 
	 * @param messages
	 * @exception TeamException
	 */
	protected final void filterStatuses(IStatus[] messages)
			throws TeamException {
		List<IStatus> reportable = new ArrayList<IStatus>();
		for (int i = 0; i < messages.length; i++) {
			IStatus status = messages[i];
			if (isReportable(status)) {
				reportable.add(status);
			} else if (status.isMultiStatus()) {
				// check for reportable children
				IStatus[] children = status.getChildren();
				for (int j = 0; j < children.length; j++) {
					IStatus s = children[j];
					if (isReportable(s)) {
						// The parent multi-status is added, not the child, and it is added at most
						// once thanks to the break.
						reportable.add(status);
						break;
					}
				}
			}
		}
		if (!reportable.isEmpty()) {
			IStatus[] reportableStatuses = (IStatus[]) reportable
					.toArray(new IStatus[reportable.size()]);
			reportStatuses(reportableStatuses);
		}
	}

	/**
	 * Determines if the status should be reported. The default is to report
	 * everything but this can be overriden by subclasses.
	 * 
	 * @param status
	 * @return boolean
	 */
	protected boolean isReportable(IStatus status) {
		return true;
	}

	protected void reportStatuses(IStatus[] reportable)
			throws TeamException {
		if (reportable.length == 0) {
			// There were no errors
			return;
		}
		// An exception carrying that one status is thrown directly only when it is the single
		// reportable status and exactly one status was handled. Everything else is wrapped in a
		// MultiStatus.
		if (reportable.length == 1 && errorCount == 1) {
			// If there is only one status with one error
			// throw a new exception based on the status so any code can
			// be included
			throw new TeamException(reportable[0]);
		}
		MultiStatus error = new MultiStatus("com.weldevex.php.remote.core",
				IStatus.OK, buildMessage(reportable, errorCount), null);
		for (int i = 0; i < reportable.length; i++) {
			IStatus status = reportable[i];
			// Flatten multi-status
			if (status.isMultiStatus()) {
				// Each multi-status is flattened into one status for its own message plus its
				// children.
				error.add(new Status(status.getSeverity(),
						"com.weldevex.php.remote.core", status.getCode(), status
						.getMessage(), status.getException()));
				error.addAll(status);
			} else {
				error.add(status);
			}
		}
		throw new TeamException(error);
	}

	protected String buildMessage(IStatus[] reportable, int errors) {
		return NLS
				.bind(
						Messages.CheckoutProjectOperation_14,
						new String[] {
								String.valueOf(reportable.length),
								String.valueOf(errors) });
	}

	// A queue entry pairing a remote file with its workspace target. An entry with a null local
	// file ends the queue.
	class DownloadInfo {
		private IRemoteFile remoteFile;
		private IFile localFile;

		/**
		 * @param rFile
		 * @param lFile
		 */
		public DownloadInfo(IRemoteFile rFile, IFile lFile) {
			super();
			this.remoteFile = rFile;
			this.localFile = lFile;
		}

		/**
		 * @return the local file.
		 */
		public IFile getLocalFile() {
			return localFile;
		}

		/**
		 * @return the remote file
		 */
		public IRemoteFile getRemoteFile() {
			return remoteFile;
		}
	}
}
