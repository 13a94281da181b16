/*
 * Defines the template for a command run inside a Session. execute first prints the text from
 * buildCommand to the console, then calls runCommand, then passes any non-OK result to the console
 * listeners as both a warning and an error. Subclasses supply only the two abstract steps. The
 * reporting helpers all forward to the ConsoleListeners singleton and can be overridden. Because
 * execute is final, the order print, run, report cannot be changed.
 */
package org.weldevex.php.framework.session;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.console.ConsoleListeners;

/**
 * Abstract class representing the command call in the session.
 * 
 */
public abstract class Command {

	static public boolean debugFlag;
	/**
	 * Arguments exactly as given to the constructor, kept by reference and returned by
	 * getArguments.
	 */
	protected final String[] arguments;

	public Command(String[] arguments) {
		this.arguments = arguments;
	}

	/**
	 * Returns runCommand's status unchanged, except that a null result is replaced by a status
	 * built with ZendFrameworkPlugin.createStatus, so callers never receive null.
	 */
	public final IStatus execute(Session session, IProgressMonitor monitor)
			throws SessionException {
		boolean flag = debugFlag;
		// buildCommand is evaluated before runCommand, so its text reaches the console ahead of
		// anything the command itself produces.
		printMessage(session, buildCommand(session, monitor));
		IStatus status = runCommand(session, monitor);
		if (status == null) {
			// internal error - report it
			IStatus errStatus = ZendFrameworkPlugin
					.createStatus("Internal error, returned status is null (use Status.ERROR / Status.CANCEL)");
			reportStatus(session, status,
					"Internal error, returned status is null (use Status.ERROR / Status.CANCEL)");
			return errStatus;
		} else if (!status.isOK()) {
			reportStatus(session, status, status.getMessage());
			// Called for every non-OK status, with no exception attached.
			reportException(session, status, null);
		}
		if (flag)
			++ZendFrameworkPlugin.counter;
		return status;
	}

	protected void printMessage(Session contextSession, String message) {
		ConsoleListeners.getInstance().handleMessage(contextSession, message);
	}

	protected void reportException(Session contextSession, IStatus status,
			Exception e) {
		ConsoleListeners.getInstance().handleError(contextSession, status, e);
	}

	/**
	 * Always goes to handleWarning, whatever the status severity; the listener takes the message
	 * before the status.
	 */
	protected void reportStatus(Session contextSession, IStatus status,
			String message) {
		ConsoleListeners.getInstance().handleWarning(contextSession, message,
				status);
	}

	/**
	 * Not called by execute; subclasses can use it to push intermediate output through
	 * handleStatus.
	 */
	protected void reportOutput(Session contextSession, IStatus status,
			String message) {
		ConsoleListeners.getInstance().handleStatus(contextSession, message,
				status);
	}

	protected String[] getArguments() {
		return arguments;
	}

	protected abstract String buildCommand(Session contextSession,
			IProgressMonitor monitor);

	/**
	 * Must return a non-null status, since execute treats null as an internal error.
	 */
	protected abstract IStatus runCommand(Session contextSession,
			IProgressMonitor monitor);
}
