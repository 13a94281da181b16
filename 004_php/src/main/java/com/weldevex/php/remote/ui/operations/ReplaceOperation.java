/*
 * A team operation bound to a workbench part. The constructor passes only the part to
 * TeamOperation and never stores the mappings, and run returns at once without doing any work.
 */
package com.weldevex.php.remote.ui.operations;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.mapping.ResourceMapping;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.team.ui.TeamOperation;
import org.eclipse.ui.IWorkbenchPart;

public class ReplaceOperation extends TeamOperation {

	public ReplaceOperation(IWorkbenchPart part, ResourceMapping[] mappings) {
		super(part);
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
	}

}
