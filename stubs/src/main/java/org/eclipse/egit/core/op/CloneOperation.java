/*
 * Stand-in for EGit's clone operation (org.eclipse.egit.core), which no registry serves: clones with
 * JGit.
 */
package org.eclipse.egit.core.op;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jgit.api.CloneCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.URIish;

public class CloneOperation {

	private final URIish uri;
	private final boolean allSelected;
	private final Collection<Ref> selectedBranches;
	private final File workdir;
	private final String refName;
	private final String remoteName;
	private final int timeout;
	private CredentialsProvider credentialsProvider;

	public CloneOperation(URIish uri, boolean allSelected, Collection<Ref> selectedBranches, File workdir,
			String refName, String remoteName, int timeout) {
		this.uri = uri;
		this.allSelected = allSelected;
		this.selectedBranches = selectedBranches;
		this.workdir = workdir;
		this.refName = refName;
		this.remoteName = remoteName;
		this.timeout = timeout;
	}

	public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
		this.credentialsProvider = credentialsProvider;
	}

	public File getGitDir() {
		return new File(workdir, Constants.DOT_GIT);
	}

	/** Clones into the work folder; a failure is the cause of an InvocationTargetException. */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// The monitor is checked once before cloning and gets no progress; EGit passes it to JGit,
		// which reports progress and can cancel midway.
		if (monitor != null && monitor.isCanceled()) {
			throw new InterruptedException();
		}
		CloneCommand clone = Git.cloneRepository().setURI(uri.toString()).setDirectory(workdir)
				.setRemote(remoteName).setTimeout(timeout)
				.setCredentialsProvider(credentialsProvider).setCloneAllBranches(allSelected);
		if (refName != null) {
			clone.setBranch(refName);
		}
		if (!allSelected) {
			List<String> names = new ArrayList<String>();
			for (Ref ref : selectedBranches) {
				names.add(ref.getName());
			}
			clone.setBranchesToClone(names);
		}
		try (Git git = clone.call()) {
			// cloned
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
	}
}
