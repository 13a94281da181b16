/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.util;

import org.eclipse.core.runtime.IStatus;

/** Helpers on statuses. */
public class StatusUtil {
	/** The first of the most severe statuses; null when there are none. */
	public static IStatus getMostSevere(IStatus[] statuses) {
		IStatus max = null;
		for (IStatus s : statuses) {
			if (s != null && (max == null || s.getSeverity() > max.getSeverity())) {
				max = s;
			}
		}
		return max;
	}
}
