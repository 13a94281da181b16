/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a
 * class: its modifiers, superclass, interfaces, variables, constants and functions.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPClassData extends CodeData {
	private final int modifiers;
	private final PHPDocBlock docBlock;
	private final PHPSuperClassNameData superClassData;
	private final PHPInterfaceNameData[] interfacesNamesData;
	private final PHPClassVarData[] vars;
	private final PHPClassConstData[] consts;
	private final PHPFunctionData[] functions;

	public PHPClassData(String name, int modifiers, PHPDocBlock docBlock, UserData userData,
			PHPSuperClassNameData superClassData, PHPInterfaceNameData[] interfacesNamesData, PHPClassVarData[] vars,
			PHPClassConstData[] consts, PHPFunctionData[] functions) {
		super(name, userData);
		this.modifiers = modifiers;
		this.docBlock = docBlock;
		this.superClassData = superClassData;
		this.interfacesNamesData = interfacesNamesData;
		this.vars = vars;
		this.consts = consts;
		this.functions = functions;
	}

	/** The name of the class's superclass, or null. */
	public PHPSuperClassNameData getSuperClassData() {
		return superClassData;
	}

	public PHPFunctionData[] getFunctions() {
		return functions;
	}

	/** The name of a class's superclass, where the class names it. */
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
