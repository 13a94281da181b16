/*
 * Builds a PHP project from a Git repository. It first lists the remote's branches, then imports
 * an existing local repository (file scheme) or clones the remote into the project location, each
 * in a background Job. Once the repository is on disk, importFirstProject creates and opens the
 * workspace project at the work tree and applies the PHP nature and deployment settings. Server
 * settings are set up when needed, and postJob opens the deploy file on the UI thread. The fields
 * head, status and target are filled by getAvailableBranches and createContents and read later by
 * the clone and import steps, so createContents must run first.
 */
package com.weldevex.php.ide.git.internal.ui.wizards;

import com.weldevex.php.ide.git.ui.GitUIActivator;
import com.weldevex.php.ide.internal.ui.utils.ProjectUtils;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.NewProjectCreationOperation;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.egit.core.RepositoryUtil;
import org.eclipse.egit.core.op.CloneOperation;
import org.eclipse.egit.core.op.ListRemoteOperation;
import org.eclipse.egit.core.securestorage.UserPasswordCredentials;
import org.eclipse.egit.ui.Activator;
import org.eclipse.egit.ui.internal.components.RepositorySelectionPage;
import org.eclipse.egit.ui.internal.credentials.EGitCredentialsProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.RepositoryCache;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.jgit.util.FS;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.weldevex.php.server.core.utils.ServerUtils;
import org.weldevex.sdklib.target.IZendTarget;

public class NewGitProjectCreationOp extends NewProjectCreationOperation {

	/**
	 * Identity object used as the job family of clone jobs, so they can be found or waited for
	 * through the job manager via belongsTo.
	 */
	public static final Object CLONE_JOB_FAMILY = new Object();

	/**
	 * Remote branch that HEAD points at, set by getAvailableBranches; its name becomes the clone's
	 * initial branch, and it is null if the remote reports no HEAD.
	 */
	private Ref head;

	/**
	 * Starts as OK and becomes an error only when listing the remote refs fails.
	 */
	private IStatus status;

	protected GitFieldData data;

	/**
	 * Deployment target copied from the field data in createContents and later used by
	 * importFirstProject.
	 */
	private IZendTarget target;

	public NewGitProjectCreationOp(GitFieldData data, IProjectProvider projectProvider, Shell shell) {
		super(data, projectProvider, shell);
		this.data = data;
		status = Status.OK_STATUS;
	}

	/**
	 * Creates nothing and returns null; the project is created later by importFirstProject, once
	 * the repository's work tree exists.
	 */
	@Override
	protected IProject createProject(IProgressMonitor monitor) throws CoreException {
		return null;
	}

	/**
	 * Left empty; deployment is configured in importFirstProject instead.
	 */
	@Override
	protected void enableDeployment(IProgressMonitor monitor, IProject newProject, IZendTarget target) throws CoreException {
	}

	/**
	 * Left empty; postJob calls the base implementation on the UI thread after import.
	 */
	@Override
	protected void openDeployfile(final IProject newProject) throws PartInitException {
	}

	/**
	 * Reports one unit for project creation and one for content setup. The clone or import runs in
	 * a separate job, so this returns before that work finishes.
	 */
	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		monitor.beginTask(Messages.NewGitProjectCreationOp_5, getWorks());
		monitor.subTask(Messages.NewGitProjectCreationOp_6);
		createProject(monitor);
		monitor.worked(1);
		createContents(monitor);
		monitor.worked(1);
		monitor.done();
	}

	protected void createContents(IProgressMonitor monitor) throws CoreException {
		URIish uri = data.getURI();
		target = data.getTarget();
		Collection<Ref> selectedBranches = getAvailableBranches(monitor);
		if (selectedBranches == null)
			// listing the remote branches failed or was cancelled
			return;
		File workdir = getProjectProvider().getLocationPath().toFile();
		Ref ref = head;
		String remoteName = data.getRemote();
		// A file URI means an existing local repository, which is imported in place rather than
		// cloned. For example, /src/app becomes /src/app/.git, while /src/app.git is used as is.
		if (RepositorySelectionPage.Protocol.FILE.getDefaultScheme().equals(uri.getScheme())) {
			String gitLocation = uri.getPath();
			if (!gitLocation.endsWith(".git")) { //$NON-NLS-1$
				gitLocation += "/.git"; //$NON-NLS-1$
			}
			final File gitDir = new File(gitLocation);
			// If the path is not a Git repository, no job is scheduled and no error is raised.
			if (RepositoryCache.FileKey.isGitRepository(gitDir, FS.DETECTED)) {
				final IProject project = getProjectProvider().getProject();
				Job job = new Job(Messages.NewGitProjectCreationOp_0) {

					@Override
					protected IStatus run(IProgressMonitor monitor) {
						try {
							RepositoryUtil util = Activator.getDefault().getRepositoryUtil();
							util.addConfiguredRepository(gitDir);
							importFirstProject(project, gitDir, monitor);
							if (!data.isUseDefaultServer()) {
								ServerUtils.setupServerSettings(project, data.getServerName());
							}
							postJob(monitor, project);
						} catch (CoreException e) {
							IDEUIActivator.logException(e);
						}
						return Status.OK_STATUS;
					}

				};
				job.schedule();
			}
		} else {
			// The location must exist as a directory before cloning; mkdirs is tried only when it
			// is missing.
			boolean created = workdir.exists();
			if (!created)
				created = workdir.mkdirs();
			if (!created || !workdir.isDirectory()) {
				String message = NLS.bind(Messages.GitCloneWizard_errorCannotCreate, workdir.getPath());
				throw new CoreException(new Status(IStatus.ERROR, "com.weldevex.php.ide.git.ui", 0, message, null)); //$NON-NLS-1$
			}
			IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
			int timeout = prefs.getInt("remote_connection_timeout"); //$NON-NLS-1$
			// Clones every listed branch into the project location and checks out head's branch if
			// one was found, using remote name origin and EGit's connection timeout preference.
			CloneOperation op = new CloneOperation(uri, true, selectedBranches, workdir, ref != null ? ref.getName() : null, remoteName, timeout);
			UserPasswordCredentials credentials = data.getCredentials();
			// Credentials are optional; without them the clone relies on whatever EGit provides by
			// default.
			if (credentials != null)
				op.setCredentialsProvider(new EGitCredentialsProvider(credentials.getUser(), credentials.getPassword()));
			runAsJob(uri, op);
		}
	}

	/**
	 * Opens the deploy file only when a deployment target was chosen. syncExec runs it on the UI
	 * thread because the callers are background jobs, and failing to open the editor does not
	 * change the job's result.
	 */
	protected void postJob(IProgressMonitor monitor, IProject project) {
		if (data.getTarget() != null) {
			Display.getDefault().syncExec(() -> {
				try {
					NewGitProjectCreationOp.super.openDeployfile(project);
				} catch (PartInitException e) {
				}
			});
		}
	}

	public IStatus getStatus() {
		return status;
	}

	/**
	 * Lists the remote's refs and returns only its branches (refs/heads/...), sorted by name. It
	 * returns null if listing fails, is cancelled, or the temporary repository can't be built; a
	 * listing failure also sets status and logs it. As a side effect it sets head.
	 */
	public List<Ref> getAvailableBranches(IProgressMonitor monitor) {
		URIish uri = data.getURI();
		Repository db;
		try {
			db = FileRepositoryBuilder.create(new File("/tmp")); //$NON-NLS-1$
			IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
			int timeout = prefs.getInt("remote_connection_timeout"); //$NON-NLS-1$
			ListRemoteOperation listRemoteOp = new ListRemoteOperation(db, uri, timeout);
			UserPasswordCredentials credentials = data.getCredentials();
			if (credentials != null) {
				EGitCredentialsProvider egitCredentialsProvider = new EGitCredentialsProvider(credentials.getUser(), credentials.getPassword());
				listRemoteOp.setCredentialsProvider(egitCredentialsProvider);
			}
			try {
				listRemoteOp.run(monitor);
			} catch (InvocationTargetException e) {
				status = new Status(Status.ERROR, "com.weldevex.php.ide.ui", Messages.NewGitProjectCreationOp_2, e); //$NON-NLS-1$
				GitUIActivator.getDefault().getLog().log(status);
				return null;
			} catch (InterruptedException e) {
				return null;
			}
			Ref idHEAD = listRemoteOp.getRemoteRef("HEAD"); //$NON-NLS-1$
			head = null;
			// Example: HEAD=A, refs/heads/main=A, refs/heads/dev=B and refs/tags/v1=A give [dev,
			// main], with head=main.
			List<Ref> availableRefs = new ArrayList<Ref>();
			for (final Ref r : listRemoteOp.getRemoteRefs()) {
				final String n = r.getName();
				if (!n.startsWith(Constants.R_HEADS))
					continue;
				availableRefs.add(r);
				// head is the first branch, in the remote's order, whose commit equals HEAD's;
				// once one is found, later matches are skipped.
				if (idHEAD == null || head != null)
					continue;
				if (r.getObjectId().equals(idHEAD.getObjectId()))
					head = r;
			}

			Collections.sort(availableRefs, new Comparator<Ref>() {

				@Override
				public int compare(Ref o1, Ref o2) {
					return o1.getName().compareTo(o2.getName());
				}

			});

			// If HEAD matched no branch, the HEAD ref itself is used as head and placed first,
			// ahead of the sorted branches.
			if (idHEAD != null && head == null) {
				head = idHEAD;
				availableRefs.add(0, idHEAD);
			}
			return availableRefs;
		} catch (IOException e1) {
			return null;
		}
	}

	/**
	 * Runs the clone as a user-visible job; cancellation maps to CANCEL status and other failures
	 * to an ERROR status.
	 */
	private void runAsJob(URIish uri, CloneOperation op) {
		final IProject project = getProjectProvider().getProject();
		Job job = new Job(NLS.bind(Messages.GitCloneWizard_jobName, uri.toString())) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					return executeCloneOperation(op, project, monitor);
				} catch (InterruptedException e) {
					return Status.CANCEL_STATUS;
				} catch (InvocationTargetException e) {
					// Unwraps the operation's own exception so the status reports it rather than
					// the reflective wrapper.
					Throwable thr = e.getCause();
					return new Status(IStatus.ERROR, Activator.getPluginId(), 0, thr.getMessage(), thr);
				} catch (CoreException e) {
					return new Status(IStatus.ERROR, Activator.getPluginId(), 0, e.getMessage(), e);
				}
			}

			public boolean belongsTo(Object family) {
				return CLONE_JOB_FAMILY.equals(family);
			}
		};
		job.setUser(true);
		job.schedule();
	}

	@Override
	protected int getWorks() {
		return super.getWorks() + 1;
	}

	/**
	 * The clone must finish before getGitDir is used to register the repository with EGit and
	 * import it as a project; server settings and the deploy file follow only on success.
	 */
	private IStatus executeCloneOperation(CloneOperation op, IProject project, IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException, CoreException {
		RepositoryUtil util = Activator.getDefault().getRepositoryUtil();
		op.run(monitor);
		util.addConfiguredRepository(op.getGitDir());
		importFirstProject(project, op.getGitDir(), monitor);
		if (!data.isUseDefaultServer()) {
			ServerUtils.setupServerSettings(project, data.getServerName());
		}
		monitor.worked(1);
		postJob(monitor, project);
		return Status.OK_STATUS;
	}

	/**
	 * Returns without doing anything if EGit's cache has no repository for the directory or its
	 * work tree is missing; an I/O failure in the lookup becomes a CoreException.
	 */
	protected void importFirstProject(final IProject project, final File file, IProgressMonitor monitor) throws CoreException {
		monitor.beginTask(Messages.NewGitProjectCreationOp_3, 1);
		org.eclipse.egit.core.RepositoryCache repositoryCache = org.eclipse.egit.core.Activator.getDefault().getRepositoryCache();
		Repository repo = null;
		try {
			repo = repositoryCache.lookupRepository(file);
		} catch (IOException e1) {
			throw new CoreException(new Status(Status.ERROR, "com.weldevex.php.ide.ui", Messages.NewGitProjectCreationOp_4, e1)); //$NON-NLS-1$
		}
		if (repo == null) {
			return;
		}

		File workingDir = repo.getWorkTree();
		if (workingDir == null || !workingDir.exists()) {
			return;
		}
		IPath customPath = null;
		String location = workingDir.getAbsolutePath();
		customPath = new Path(location);

		// An existing project is reused as is; a new one is created at the work tree's absolute
		// path and opened so the nature can be applied.
		if (!project.exists()) {
			ProjectUtils.createProject(project, customPath, null);
			project.open(null);
		}
		monitor.beginTask(Messages.NewGitProjectCreationOp_8, 1);
		ProjectUtils.configureProjectWithNature(project, monitor, data.getPHPVersion());
		// Uses the target set in createContents, so this must run after that method.
		ProjectUtils.configureProjectWithDeployment(monitor, project, target);
	}
}
