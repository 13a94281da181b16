/*
 * Observer that turns each String notification into a command through CommandFactory and runs it,
 * without a progress monitor, on the session given at construction. Notifications that are not
 * Strings are ignored, and a SessionException is logged rather than rethrown, so one bad command
 * does not stop later notifications.
 */
package org.weldevex.php.framework.ui.commands;

import java.util.Observable;
import java.util.Observer;

import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.session.Command;
import org.weldevex.php.framework.session.Session;
import org.weldevex.php.framework.session.SessionException;

/**
 * Zend Shell command listener
 */
public final class CommandListener implements Observer {
	private Session session;

	/**
	 * Constructor
	 * 
	 * @param session
	 */
	public CommandListener(Session session) {
		this.session = session;
	}

	/*
	 * Update
	 */
	public void update(Observable o, Object arg) {

		if (!(arg instanceof String)) {
			return;
		}

		String argument = (String) arg;
		Command command = CommandFactory.create(argument);

		try {
			session.executeCommand(command, null);
		} catch (SessionException e) {
			ZendFrameworkPlugin.logError(e);
		}
	}
}
