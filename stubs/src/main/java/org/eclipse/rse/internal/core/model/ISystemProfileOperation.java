/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: a change of the
 * profiles that runs as one operation.
 */
package org.eclipse.rse.internal.core.model;

import org.eclipse.core.runtime.IStatus;

public interface ISystemProfileOperation {

	IStatus run();
}
