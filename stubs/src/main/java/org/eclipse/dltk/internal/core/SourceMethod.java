/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IParameter;

/** A method of the in-memory model. */
public class SourceMethod extends SourceMember implements IMethod {
	private final String[] parameterNames;
	private String[] defaultValues = new String[0];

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

	/** Sets the default values of the parameters in their order, null for a parameter that has none. */
	public void setDefaultValues(String... values) {
		defaultValues = values;
	}

	/** The parameters by name with their default values; the model keeps no type hints. */
	@Override
	public IParameter[] getParameters() {
		IParameter[] params = new IParameter[parameterNames.length];
		for (int i = 0; i < params.length; i++) {
			params[i] = new MethodParameterInfo(parameterNames[i], i < defaultValues.length ? defaultValues[i] : null);
		}
		return params;
	}
}
