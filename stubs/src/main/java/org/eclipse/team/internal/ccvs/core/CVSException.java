/*
 * Stand-in for Eclipse CVS (org.eclipse.team.cvs.core), which no registry serves: a failed CVS command.
 */
package org.eclipse.team.internal.ccvs.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;

public class CVSException extends CoreException {

	private static final long serialVersionUID = 1L;

	public CVSException(String message) {
		super(Status.error(message));
	}
}
