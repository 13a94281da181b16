/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A parameter of a method: name, type hint and default value (null for none). */
public interface IParameter {
	String getName();

	String getType();

	String getDefaultValue();
}
