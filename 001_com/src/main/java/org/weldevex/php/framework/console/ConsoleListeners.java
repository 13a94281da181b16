package org.weldevex.php.framework.console;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IStatus;
import org.weldevex.php.framework.session.Session;

/**
 * Hands what the commands of a session print to the consoles that listen.
 */
public final class ConsoleListeners {

	/**
	 * A console that shows what the commands of a session print.
	 */
	public interface Listener {
		void handleMessage(Session session, String message);

		void handleError(Session session, IStatus status, Exception e);

		void handleWarning(Session session, String message, IStatus status);

		void handleStatus(Session session, String message, IStatus status);
	}

	private static final ConsoleListeners INSTANCE = new ConsoleListeners();

	/**
	 * The copy-on-write list lets a listener be added or removed while a message is being handed
	 * out, even from inside a handler; each loop keeps the list as it was when the loop began.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	private ConsoleListeners() {
	}

	public static ConsoleListeners getInstance() {
		return INSTANCE;
	}

	public void addListener(Listener listener) {
		// A listener added twice is called twice; removing it takes away only one of the two.
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public void handleMessage(Session session, String message) {
		// A listener that throws keeps the listeners after it from getting the message.
		for (Listener l : listeners) {
			l.handleMessage(session, message);
		}
	}

	public void handleError(Session session, IStatus status, Exception e) {
		for (Listener l : listeners) {
			l.handleError(session, status, e);
		}
	}

	public void handleWarning(Session session, String message, IStatus status) {
		for (Listener l : listeners) {
			l.handleWarning(session, message, status);
		}
	}

	public void handleStatus(Session session, String message, IStatus status) {
		for (Listener l : listeners) {
			l.handleStatus(session, message, status);
		}
	}
}
