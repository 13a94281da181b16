/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.util.project.observer;

/** Told when its project is closed or deleted. */
public interface IProjectClosedObserver {

	void closed();
}
