/*
 * Compares the running operating system, as Platform.getOS reports it, with a resolved os value
 * such as "win32". An exact, case-sensitive match gives OK and anything else gives CANCEL.
 * Rollback makes the same comparison, and the nested steps go to the superclass.
 */
package com.weldevex.php.startup.core;

import com.weldevex.php.startup.core.addons.InstallContext;
import com.weldevex.php.startup.core.addons.InstallStep;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class FilterStep extends InstallStep {
	private String os;

	public FilterStep(String os, InstallStep[] steps) {
		super(steps);
		this.os = os;
	}

	public IStatus doExecute(InstallContext context) {
		String finalOS = context.resolveVariables(this.os);
		return Platform.getOS().equals(finalOS) ? Status.OK_STATUS : Status.CANCEL_STATUS;
	}

	public IStatus doRollback(InstallContext context) {
		return doExecute(context);
	}
	
	public String toString() {
		return "FilterStep [os=" + this.os + "]";
	}
}
