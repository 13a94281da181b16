/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.evaluation.types;

import org.eclipse.dltk.ti.types.IEvaluatedType;

/** The type of an expression that type inference could not tell. */
public class UnknownType implements IEvaluatedType {
	public static final UnknownType INSTANCE = new UnknownType();

	private UnknownType() {
	}

	public String getTypeName() {
		return "unknown"; //$NON-NLS-1$
	}
}
