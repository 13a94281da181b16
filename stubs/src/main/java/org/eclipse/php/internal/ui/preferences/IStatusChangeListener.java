/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.preferences;

import org.eclipse.core.runtime.IStatus;

/** Told when the status of a configuration block changes. */
public interface IStatusChangeListener {
	void statusChanged(IStatus status);
}
