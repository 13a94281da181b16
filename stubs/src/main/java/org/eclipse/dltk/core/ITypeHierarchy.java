/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** The supertypes of a type that the model can find by name. */
public interface ITypeHierarchy {
	IType[] getAllSupertypes(IType type);
}
