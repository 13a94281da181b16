/*
 * Stand-in for EGit's credentials provider (org.eclipse.egit.ui), which no registry serves: a user
 * name and password handed to JGit.
 */
package org.eclipse.egit.ui.internal.credentials;

import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;

public class EGitCredentialsProvider extends UsernamePasswordCredentialsProvider {

	/**
	 * Answers only with this user and password; EGit's provider can also prompt for them.
	 */
	public EGitCredentialsProvider(String user, String password) {
		super(user, password);
	}
}
