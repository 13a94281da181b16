/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A method of a type. */
public interface IMethod extends IMember {
	String[] getParameterNames() throws ModelException;
}
