/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a
 * function or method, with its modifiers, parameters and return type.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPFunctionData extends CodeData {
	private final int modifiers;
	private final PHPDocBlock docBlock;
	private final PHPFunctionParameter[] parameters;
	private final String returnType;

	public PHPFunctionData(String name, int modifiers, PHPDocBlock docBlock, UserData userData,
			PHPFunctionParameter[] parameters, String returnType) {
		super(name, userData);
		this.modifiers = modifiers;
		this.docBlock = docBlock;
		this.parameters = parameters;
		this.returnType = returnType;
	}

	public PHPFunctionParameter[] getParameters() {
		return parameters;
	}

	public String getReturnType() {
		return returnType;
	}

	/** A parameter: whether it is passed by reference or constant, its type and default value. */
	public static class PHPFunctionParameter extends CodeData {
		private final boolean isReference;
		private final boolean isConst;
		private final String classType;
		private final String defaultValue;

		public PHPFunctionParameter(String name, UserData userData, boolean isReference, boolean isConst,
				String classType, String defaultValue) {
			super(name, userData);
			this.isReference = isReference;
			this.isConst = isConst;
			this.classType = classType;
			this.defaultValue = defaultValue;
		}
	}
}
