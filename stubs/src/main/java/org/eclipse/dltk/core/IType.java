/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A class or interface. */
public interface IType extends IMember {
	IField[] getFields() throws ModelException;

	/** The field of this name (PHP properties are named with their dollar); one that does not exist if none. */
	IField getField(String name);

	IMethod[] getMethods() throws ModelException;

	/** The names of the superclass and of the implemented or extended interfaces. */
	String[] getSuperClasses() throws ModelException;

	/** The script folder that holds the type; null in the in-memory model, which has no folders. */
	default IScriptFolder getScriptFolder() {
		IModelElement folder = getAncestor(IModelElement.SCRIPT_FOLDER);
		return folder instanceof IScriptFolder ? (IScriptFolder) folder : null;
	}
	default String getTypeQualifiedName(String separator) {
		return getElementName();
	}
}
