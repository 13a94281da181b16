/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a PHP class,
 * with the class it extends, its fields and its methods.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPClassData extends PHPCodeData {
	private final int modifiers;
	private final PHPSuperClassNameData superClassData;
	private final PHPClassVarData[] vars;
	private final PHPFunctionData[] functions;

	/**
	 * @param superClassData the name of the class it extends, or null
	 */
	public PHPClassData(String name, int modifiers, PHPDocBlock docBlock, UserData userData,
			PHPSuperClassNameData superClassData, PHPClassVarData[] vars, PHPFunctionData[] functions) {
		super(name, docBlock, userData);
		this.modifiers = modifiers;
		this.superClassData = superClassData;
		this.vars = vars;
		this.functions = functions;
		for (PHPCodeData member : vars) {
			member.setContainer(this);
		}
		for (PHPCodeData member : functions) {
			member.setContainer(this);
		}
	}

	public PHPClassData(String name, int modifiers, PHPDocBlock docBlock, UserData userData,
			PHPSuperClassNameData superClassData, PHPInterfaceNameData[] interfacesNamesData, PHPClassVarData[] vars,
			PHPClassConstData[] consts, PHPFunctionData[] functions) {
		// This stub drops the interfaces and constants, which the PDT class keeps and returns.
		this(name, modifiers, docBlock, userData, superClassData, vars, functions);
	}

	public int getModifiers() {
		return modifiers;
	}

	public PHPSuperClassNameData getSuperClassData() {
		return superClassData;
	}

	public PHPClassVarData[] getVars() {
		return vars;
	}

	public PHPFunctionData[] getFunctions() {
		return functions;
	}

	/** The name of the class that a class extends. */
	public static class PHPSuperClassNameData extends CodeData {
		public PHPSuperClassNameData(String name, UserData userData) {
			super(name, userData);
		}
	}

	/** The name of an interface that a class implements, where the class names it. */
	public static class PHPInterfaceNameData extends CodeData {
		public PHPInterfaceNameData(String name, UserData userData) {
			super(name, userData);
		}
	}
}
