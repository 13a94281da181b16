/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a
 * variable (property) of a class, with its modifiers and type.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPClassVarData extends CodeData {
	private final int modifiers;
	private final String classType;
	private final PHPDocBlock docBlock;

	public PHPClassVarData(String name, int modifiers, String classType, PHPDocBlock docBlock, UserData userData) {
		super(name, userData);
		this.modifiers = modifiers;
		this.classType = classType;
		this.docBlock = docBlock;
	}
}
