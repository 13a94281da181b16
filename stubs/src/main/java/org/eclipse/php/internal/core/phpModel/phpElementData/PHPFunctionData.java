/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a PHP function
 * or method, with its parameters and return type (from its PHPDoc tags), or null where none is given.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPFunctionData extends PHPCodeData {
	private final int modifiers;
	private final PHPFunctionParameter[] parameters;
	private final String returnType;

	/** @param modifiers java.lang.reflect.Modifier bits (public, private, protected, static) */
	public PHPFunctionData(String name, int modifiers, PHPDocBlock docBlock, UserData userData,
			PHPFunctionParameter[] parameters, String returnType) {
		super(name, docBlock, userData);
		this.modifiers = modifiers;
		this.parameters = parameters;
		this.returnType = returnType;
		for (PHPFunctionParameter parameter : parameters) {
			parameter.setContainer(this);
		}
	}

	public int getModifiers() {
		return modifiers;
	}

	public PHPFunctionParameter[] getParameters() {
		return parameters;
	}

	public String getReturnType() {
		return returnType;
	}

	/** A parameter, named without its "$", with its type (its @param tag, else its type hint), or null. */
	public static class PHPFunctionParameter extends PHPCodeData {
		private final String classType;

		public PHPFunctionParameter(String name, UserData userData, String classType) {
			super(name, null, userData);
			this.classType = classType;
		}

		public PHPFunctionParameter(String name, UserData userData, boolean isReference, boolean isConst,
				String classType, String defaultValue) {
			// This stub drops the reference, const and default-value arguments, which the PDT
			// class keeps.
			this(name, userData, classType);
		}

		public String getClassType() {
			return classType;
		}
	}
}
