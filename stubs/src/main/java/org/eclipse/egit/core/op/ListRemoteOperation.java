/*
 * Stand-in for EGit's list-remote operation (org.eclipse.egit.core), which no registry serves: the
 * refs of a remote repository, read with JGit.
 */
package org.eclipse.egit.core.op;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.URIish;

public class ListRemoteOperation {

	private final URIish uri;
	private final int timeout;
	private CredentialsProvider credentialsProvider;
	private Map<String, Ref> refs;

	/**
	 * localDb is ignored here; EGit lists the remote through that repository.
	 */
	public ListRemoteOperation(Repository localDb, URIish uri, int timeout) {
		this.uri = uri;
		this.timeout = timeout;
	}

	public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
		this.credentialsProvider = credentialsProvider;
	}

	/** Reads the remote's refs; a failure is the cause of an InvocationTargetException. */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		if (monitor != null && monitor.isCanceled()) {
			throw new InterruptedException();
		}
		try {
			refs = Git.lsRemoteRepository().setRemote(uri.toString()).setTimeout(timeout)
					.setCredentialsProvider(credentialsProvider).callAsMap();
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
	}

	public Collection<Ref> getRemoteRefs() {
		return refs.values();
	}

	public Ref getRemoteRef(String name) {
		return refs.get(name);
	}
}
