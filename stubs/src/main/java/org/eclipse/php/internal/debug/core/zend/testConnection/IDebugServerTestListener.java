/*
 * Stand-in for PDT debug core's connection test listener (org.eclipse.php.debug.core), which no
 * registry serves.
 */
package org.eclipse.php.internal.debug.core.zend.testConnection;

public interface IDebugServerTestListener {

	void testEventReceived(DebugServerTestEvent e);
}
