/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A field (property or constant) of a type. */
public interface IField extends IMember {
	/** The declared type of the field; the model keeps none. */
	default String getType() throws ModelException {
		return null;
	}
}
