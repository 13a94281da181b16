/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core.builder;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.IScriptProject;

/** Registered at the buildParticipant extension point; makes the participant of a project's builds. */
public interface IBuildParticipantFactory {
	IBuildParticipant createBuildParticipant(IScriptProject project) throws CoreException;
}
