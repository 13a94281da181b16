/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.ModelException;

/** A root of source folders; the in-memory model holds none below it. */
public class ProjectFragment {

	public IModelElement[] getChildren() throws ModelException {
		return new IModelElement[0];
	}
}
