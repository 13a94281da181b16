/*
 * Stand-in for Subversive (org.eclipse.team.svn.core), which no registry serves: an operation; a failure is kept in its status.
 */
package org.eclipse.team.svn.core.operation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IActionOperation {

	String getId();

	Class<?> getMessagesClass();

	IActionOperation run(IProgressMonitor monitor);

	IStatus getStatus();
}
