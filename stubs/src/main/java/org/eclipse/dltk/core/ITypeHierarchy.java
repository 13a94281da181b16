/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** The supertypes of a type. */
public interface ITypeHierarchy {
	/** The supertypes of a type of the hierarchy, nearest first; none for a type outside it. */
	IType[] getAllSupertypes(IType type);
}
