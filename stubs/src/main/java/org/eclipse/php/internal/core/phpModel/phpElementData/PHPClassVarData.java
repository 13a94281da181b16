/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a field of a
 * PHP class, with its type (from its @var tag), or null when none is given.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPClassVarData extends PHPCodeData {
	private final int modifiers;
	private final String classType;

	/** @param modifiers java.lang.reflect.Modifier bits (public, private, protected, static) */
	public PHPClassVarData(String name, int modifiers, String classType, PHPDocBlock docBlock, UserData userData) {
		super(name, docBlock, userData);
		this.modifiers = modifiers;
		this.classType = classType;
	}

	public int getModifiers() {
		return modifiers;
	}

	public String getClassType() {
		return classType;
	}
}
