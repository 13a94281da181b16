/*
 * Stores a named value in the InstallContext for later steps. Both name and value pass through
 * resolveVariables before setVariable receives them, and execute always reports OK.
 */
package com.weldevex.php.startup.core;

import com.weldevex.php.startup.core.addons.InstallContext;
import com.weldevex.php.startup.core.addons.InstallStep;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class VariableStep extends InstallStep {
	private String name;
	private String value;

	public VariableStep(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public IStatus doExecute(InstallContext context) {
		String finalName = context.resolveVariables(this.name);
		String finalValue = context.resolveVariables(this.value);
		context.setVariable(finalName, finalValue);
		return Status.OK_STATUS;
	}
	
	/**
	 * Rollback repeats the same setVariable call instead of removing the entry, so steps rolled
	 * back after this one still find it.
	 */
	public IStatus doRollback(InstallContext context) {
		return doExecute(context);
	}
	
	public String toString() {
		return "VariableStep [name=" + this.name + ", value=" + this.value + "]";
	}
}
