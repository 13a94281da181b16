/*
 * Stand-in for PDT debug core's session id generator (org.eclipse.php.debug.core), which no
 * registry serves: a fresh positive id for each debug session.
 */
package org.eclipse.php.internal.debug.core.launching;

import java.util.concurrent.atomic.AtomicInteger;

public class DebugSessionIdGenerator {

	private static final AtomicInteger LAST = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

	public static int generateSessionID() {
		return LAST.incrementAndGet();
	}
}
