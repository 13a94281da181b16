/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: records,
 * as a parser client reports them, the variables of a file and the classes of the objects made for
 * them.
 */
package org.eclipse.php.internal.core.phpModel.parser;

public class VariableContextBuilder {

	private final PHPVariablesTypeManager typeManager = new PHPVariablesTypeManager();

	public void addVariable(PHPCodeContext context, String variableName) {
		typeManager.setVariableType(context, variableName, null);
	}

	/** Records that the variable holds a new object of the class, made at the line and offset. */
	public void addObjectInstantiation(PHPCodeContext context, String variableName, String className,
			boolean isReference, int line, int startPosition) {
		typeManager.setVariableType(context, variableName, className);
	}

	public PHPVariablesTypeManager getPHPVariablesTypeManager() {
		return typeManager;
	}
}
