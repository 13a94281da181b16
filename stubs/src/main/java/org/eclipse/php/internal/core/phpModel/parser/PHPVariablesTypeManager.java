/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: the
 * variables of a file by context, each with the class of the object last assigned to it (or none).
 */
package org.eclipse.php.internal.core.phpModel.parser;

import java.util.HashMap;
import java.util.Map;

public class PHPVariablesTypeManager {

	private final Map<PHPCodeContext, Map<String, String>> variables = new HashMap<PHPCodeContext, Map<String, String>>();

	void setVariableType(PHPCodeContext context, String variableName, String className) {
		Map<String, String> types = variables.computeIfAbsent(context, c -> new HashMap<String, String>());
		if (className != null || !types.containsKey(variableName)) {
			types.put(variableName, className);
		}
	}

	/** The class of the variable's object in the context, or null. */
	public String getVariableTypeName(PHPCodeContext context, String variableName) {
		Map<String, String> types = variables.get(context);
		return types == null ? null : types.get(variableName);
	}
}
