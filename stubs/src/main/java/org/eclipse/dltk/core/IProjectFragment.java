/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.core;

/** A root of source folders of a script project. */
public interface IProjectFragment extends IModelElement {
	int K_SOURCE = 1;
	int K_BINARY = 2;

	/** Whether the fragment holds sources or a library; the fragments here hold sources. */
	default int getKind() throws ModelException {
		return K_SOURCE;
	}
}
