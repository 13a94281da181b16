/*
 * Stand-in for the Remote System Explorer (RSE) file services, which no registry serves: reading or
 * writing a remote file failed.
 */
package org.eclipse.rse.services.files;

import java.io.IOException;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class RemoteFileIOException extends SystemMessageException {

	private static final long serialVersionUID = 1L;

	public RemoteFileIOException(IOException cause) {
		super(cause.toString(), cause);
	}
}
