/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/** A failure to read the script model. */
public class ModelException extends CoreException {
	private static final long serialVersionUID = 1L;

	public ModelException(IStatus status) {
		super(status);
	}

	public ModelException(Throwable e) {
		super(new Status(IStatus.ERROR, "org.eclipse.dltk.core", String.valueOf(e.getMessage()), e)); //$NON-NLS-1$
	}
}
