/*
 * Holds the Git source chosen in the wizard, the remote URI and optional user/password
 * credentials, next to the project settings inherited from the parent class.
 */
package com.weldevex.php.ide.git.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.ProjectFieldData;

import org.eclipse.egit.core.securestorage.UserPasswordCredentials;
import org.eclipse.jgit.transport.URIish;

public class GitFieldData extends ProjectFieldData {

	private URIish uri;

	private UserPasswordCredentials userCredential;
	
	public URIish getURI() {
		return uri;
	}
	
	/**
	 * This is always origin, and it is used as the remote name of every clone.
	 */
	public String getRemote() {
		return "origin"; //$NON-NLS-1$
	}

	public UserPasswordCredentials getCredentials() {
		return userCredential;
	}
	
	public void setUri(URIish uri) {
		this.uri = uri;
	}
	
	public void setUserCredential(UserPasswordCredentials cred) {
		this.userCredential = cred;
	}
}
