/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.dltk.core.IMethod;

/** A method of the in-memory model. */
public class SourceMethod extends SourceMember implements IMethod {
	private final String[] parameterNames;

	SourceMethod(SourceModule module, SourceType parent, String name, int flags, int offset, String[] parameterNames) {
		super(module, parent, name, flags, offset);
		this.parameterNames = parameterNames;
	}

	public int getElementType() {
		return METHOD;
	}

	public String[] getParameterNames() {
		return parameterNames;
	}
}
