/*
 * Stand-in for PDT core (org.eclipse.php.core), which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.core.project.options;

/** Told when an option of a project changes, with its old and new values. */
public interface IPhpProjectOptionChangeListener {

	void notifyOptionChanged(Object oldValue, Object newValue);
}
