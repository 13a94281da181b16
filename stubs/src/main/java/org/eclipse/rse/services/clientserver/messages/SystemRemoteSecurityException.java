/*
 * Stand-in for the Remote System Explorer (RSE) services, which no registry serves: the remote
 * system refused access to a file.
 */
package org.eclipse.rse.services.clientserver.messages;

public class SystemRemoteSecurityException extends SystemMessageException {

	private static final long serialVersionUID = 1L;

	public SystemRemoteSecurityException(String path, Throwable cause) {
		super("Access denied: " + path, cause); //$NON-NLS-1$
	}
}
