/*
 * Wraps an InstallStep object created from a contributed class. It forwards execute and rollback
 * to that object's public execute and rollback methods and returns their statuses unchanged.
 */
package com.weldevex.php.startup.core;

import com.weldevex.php.startup.core.addons.InstallContext;
import com.weldevex.php.startup.core.addons.InstallStep;

import org.eclipse.core.runtime.IStatus;

public class JavaCallStep extends InstallStep {
	private InstallStep clazz;

	public JavaCallStep(InstallStep clazz) {
		this.clazz = clazz;
	}
	
	public IStatus doExecute(InstallContext context) {
		IStatus result = this.clazz.execute(context);
		return result;
	}
	
	public IStatus doRollback(InstallContext context) {
		IStatus result = this.clazz.rollback(context);
		return result;
	}
	
	public String toString() {
		return "JavaCallStep [clazz=" + this.clazz + "]";
	}
}
