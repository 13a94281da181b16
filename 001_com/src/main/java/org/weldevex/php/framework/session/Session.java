package org.weldevex.php.framework.session;

import java.net.URI;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Session representing the console session in which commands are executed.
 */
public abstract class Session {

	/**
	 * Implementations report whether connect has succeeded for this session.
	 */
	public abstract boolean isConnected();

	public abstract URI getUri();

	/**
	 * Opens the session against the given URI and reports the outcome as a status.
	 */
	public abstract IStatus connect(URI uri);

	/**
	 * Executes the given command in the 'context' of this session.
	 */
	public abstract IStatus executeCommand(Command runnable,
			IProgressMonitor monitor) throws SessionException;
}
