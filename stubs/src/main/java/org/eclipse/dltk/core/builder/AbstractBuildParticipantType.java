/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core.builder;

/** The base of the factories of build participants registered at org.eclipse.dltk.core.buildParticipant. */
public abstract class AbstractBuildParticipantType implements IBuildParticipantFactory {
}
