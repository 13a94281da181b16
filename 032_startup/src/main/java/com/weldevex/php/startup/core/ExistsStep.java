/*
 * Checks whether a path, after resolveVariables, exists on the file system, returning OK if it
 * does and CANCEL otherwise. The nested steps read from its child elements are handed to the
 * InstallStep superclass.
 */
package com.weldevex.php.startup.core;

import com.weldevex.php.startup.core.addons.InstallContext;
import com.weldevex.php.startup.core.addons.InstallStep;

import java.io.File;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ExistsStep extends InstallStep {
	private String path;

	public ExistsStep(String path, InstallStep[] steps) {
		super(steps);
		Assert.isNotNull(path);
		this.path = path;
	}

	public IStatus doExecute(InstallContext context) {
		String finalPath = context.resolveVariables(this.path);
		File file = new File(finalPath);
		return file.exists() ? Status.OK_STATUS : Status.CANCEL_STATUS;
	}

	/**
	 * Rollback performs the same existence check.
	 */
	public IStatus doRollback(InstallContext context) {
		return doExecute(context);
	}
	
	public String toString() {
		return "ExistsStep [path=" + this.path + "]";
	}
}
