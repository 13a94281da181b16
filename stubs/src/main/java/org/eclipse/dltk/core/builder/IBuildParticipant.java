/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core.builder;

import org.eclipse.core.runtime.CoreException;

public interface IBuildParticipant {
	void build(IBuildContext context) throws CoreException;
}
