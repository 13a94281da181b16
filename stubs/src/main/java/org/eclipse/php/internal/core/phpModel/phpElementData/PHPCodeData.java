/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: an element of a
 * PHP file (the file itself, a class, a function, a field...), with the element that holds it and its
 * PHPDoc comment.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPCodeData extends CodeData {
	private final PHPDocBlock docBlock;
	private PHPCodeData container;

	public PHPCodeData(String name, PHPDocBlock docBlock, UserData userData) {
		super(name, userData);
		this.docBlock = docBlock;
	}

	/** The element that holds this one (a class for a method, the file for a class), or null. */
	public PHPCodeData getContainer() {
		return container;
	}

	public void setContainer(PHPCodeData container) {
		this.container = container;
	}

	/** The PHPDoc comment before the element, or null. */
	public PHPDocBlock getDocBlock() {
		return docBlock;
	}
}
