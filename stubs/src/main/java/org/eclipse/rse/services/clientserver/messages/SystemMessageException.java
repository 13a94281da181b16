/*
 * Stand-in for the Remote System Explorer (RSE) services, which no registry serves: a failure of an
 * operation on a remote system.
 */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	public SystemMessageException(String message, Throwable cause) {
		super(message, cause);
	}
}
