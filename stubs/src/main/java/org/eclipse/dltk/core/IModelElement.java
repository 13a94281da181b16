/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** An element of the script model: module, type, field or method. */
public interface IModelElement extends org.eclipse.core.runtime.IAdaptable {
	int SCRIPT_PROJECT = 2;
	int SCRIPT_FOLDER = 4;
	int SOURCE_MODULE = 5;
	int TYPE = 7;
	int FIELD = 8;
	int METHOD = 9;

	String getElementName();

	int getElementType();

	IModelElement getParent();

	/** The module (or other openable) that holds this element. */
	IOpenable getOpenable();

	IScriptProject getScriptProject();

	/** The nearest element of the given kind, this one included; null if none. */
	IModelElement getAncestor(int elementType);

	boolean exists();
	default org.eclipse.core.resources.IResource getResource() {
		return null;
	}

	default org.eclipse.core.resources.IResource getCorrespondingResource() throws ModelException {
		return getResource();
	}

	default org.eclipse.core.resources.IResource getUnderlyingResource() throws ModelException {
		return getResource();
	}

	default IModelElement[] getChildren() throws ModelException {
		return new IModelElement[0];
	}

	default org.eclipse.core.runtime.IPath getPath() {
		org.eclipse.core.resources.IResource r = getResource();
		return r == null ? null : r.getFullPath();
	}
}
