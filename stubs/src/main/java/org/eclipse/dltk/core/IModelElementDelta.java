/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** How an element and the elements under it changed. */
public interface IModelElementDelta {
	int ADDED = 1;
	int REMOVED = 2;
	int CHANGED = 4;

	int getKind();

	IModelElement getElement();

	IModelElementDelta[] getAffectedChildren();
}
