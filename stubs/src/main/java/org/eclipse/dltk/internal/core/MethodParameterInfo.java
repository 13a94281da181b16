/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.dltk.core.IParameter;

/** A parameter of a method of the model: its name and default value (null for none); no type hints are kept. */
public class MethodParameterInfo implements IParameter {
	private final String name;
	private final String defaultValue;

	public MethodParameterInfo(String name, String defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return null;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
