/*
 * Singleton session that runs each command synchronously on the caller's thread and holds one
 * piece of state, the current working URI. That URI starts at the workspace root's location and
 * changes only through connect, which cd uses. It is read by pwd, by the zf commands as their
 * process directory, and by the controller validation.
 */
package org.weldevex.php.framework.ui.commands;

import java.net.URI;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.session.Command;
import org.weldevex.php.framework.session.Session;
import org.weldevex.php.framework.session.SessionException;

/**
 * Implementation of {@link Session}, that executes commands sequentially within
 * current thread
 */
public final class SequentialSession extends Session {

	private static final SequentialSession INSTANCE = new SequentialSession();
	private URI currentUri;

	private SequentialSession() {
		currentUri = ResourcesPlugin.getWorkspace().getRoot().getLocationURI();
	}

	public static final SequentialSession getInstance() {
		return INSTANCE;
	}

	public boolean isConnected() {
		return true;
	}

	public URI getUri() {
		return currentUri;
	}

	public IStatus executeCommand(Command command, IProgressMonitor monitor)
			throws SessionException {

		// Callers such as CommandListener pass a null monitor, so a no-op monitor is substituted
		// before execute.
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}

		return command.execute(this, monitor);
	}

	public IStatus connect(URI uri) {
		// A null URI is refused with an error status and the previous context is kept.
		if (uri == null) {
			return ZendFrameworkPlugin.createStatus("can't change context to null");
		}
		currentUri = uri;
		return Status.OK_STATUS;
	}
}
