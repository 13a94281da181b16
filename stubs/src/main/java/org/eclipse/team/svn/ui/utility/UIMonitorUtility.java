/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: runs an operation in the caller's thread and
 * shows its failure.
 */
package org.eclipse.team.svn.ui.utility;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.team.svn.core.operation.IActionOperation;
import org.eclipse.ui.statushandlers.StatusManager;

public class UIMonitorUtility {

	/**
	 * Runs here and now; Subversive schedules a job.
	 */
	public static void doTaskScheduledActive(IActionOperation operation) {
		report(operation.run(new NullProgressMonitor()).getStatus());
	}

	public static void doTaskBusyDefault(IActionOperation operation) {
		BusyIndicator.showWhile(null, () -> operation.run(new NullProgressMonitor()));
		report(operation.getStatus());
	}

	private static void report(IStatus status) {
		if (!status.isOK()) {
			StatusManager.getManager().handle(status, StatusManager.LOG | StatusManager.SHOW);
		}
	}
}
