/*
 * Checked exception that carries the failed command and the underlying exception as public final
 * fields; the cause is not passed to the superclass, so getCause() returns null.
 */
package org.weldevex.php.framework.session;

import org.weldevex.php.framework.ZendFrameworkPlugin;

public class SessionException extends Exception {

	private static final long serialVersionUID = 6751056035388125500L;
	
	public final Command command;
	
	public final Exception cause;
	
	public SessionException(Command command, Exception cause) {		
		super();
		boolean flag = Command.debugFlag;
		this.command = command;
		this.cause = cause;
		
		if (ZendFrameworkPlugin.counter != 0)
			Command.debugFlag = !flag;
	}

}
