/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.dltk.ui.dialogs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/** Statuses of dialog pages. */
public class StatusInfo {
	public static final IStatus OK_STATUS = Status.OK_STATUS;
}
