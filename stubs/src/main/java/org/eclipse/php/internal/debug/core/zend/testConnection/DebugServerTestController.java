/*
 * Stand-in for PDT debug core's connection test controller (org.eclipse.php.debug.core), which no
 * registry serves: tells the running connection tests what the debugger's daemon received.
 */
package org.eclipse.php.internal.debug.core.zend.testConnection;

import org.eclipse.core.runtime.ListenerList;

public class DebugServerTestController {

	private static final DebugServerTestController INSTANCE = new DebugServerTestController();

	private final ListenerList<IDebugServerTestListener> listeners = new ListenerList<IDebugServerTestListener>();

	public static DebugServerTestController getInstance() {
		return INSTANCE;
	}

	public void addListener(IDebugServerTestListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IDebugServerTestListener listener) {
		listeners.remove(listener);
	}

	public void notifyTestListener(DebugServerTestEvent event) {
		for (IDebugServerTestListener listener : listeners) {
			listener.testEventReceived(event);
		}
	}
}
