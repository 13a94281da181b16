/*
 * Stand-in for PDT debug core's connection test event (org.eclipse.php.debug.core), which no registry
 * serves: what became of a test of the connection between a server's debugger and the IDE.
 */
package org.eclipse.php.internal.debug.core.zend.testConnection;

import java.util.EventObject;

public class DebugServerTestEvent extends EventObject {

	public static final int TEST_SUCCEEDED = 0;
	public static final int TEST_TIMEOUT = 1;

	private final int type;

	public DebugServerTestEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	public int getEventType() {
		return type;
	}
}
