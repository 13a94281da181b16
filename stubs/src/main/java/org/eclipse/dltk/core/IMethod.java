/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

import org.eclipse.dltk.internal.core.MethodParameterInfo;

/** A method of a type. */
public interface IMethod extends IMember {
	String[] getParameterNames() throws ModelException;

	/** The parameters by name, with no type hints or default values. */
	default IParameter[] getParameters() throws ModelException {
		String[] names = getParameterNames();
		IParameter[] params = new IParameter[names.length];
		for (int i = 0; i < names.length; i++) {
			params[i] = new MethodParameterInfo(names[i], null);
		}
		return params;
	}
}
