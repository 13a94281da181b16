/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A type, field or method. */
public interface IMember extends IModelElement {
	IType getDeclaringType();

	int getFlags() throws ModelException;

	ISourceModule getSourceModule();

	ISourceRange getSourceRange() throws ModelException;

	ISourceRange getNameRange() throws ModelException;

	/** The name of the member qualified by that of its type (Type\\member), if it has one. */
	default String getFullyQualifiedName(String separator) {
		return getDeclaringType() == null ? getElementName()
				: getDeclaringType().getFullyQualifiedName(separator) + separator + getElementName();
	}
}
