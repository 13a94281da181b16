/*
 * Finds a class declaration by its simple name in a parsed PHP program, using the AST visitor. The
 * static find method is the only way in, since the constructor is private.
 */
package com.weldevex.php.gateful.ui.codegen;

import org.eclipse.php.internal.core.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

class ClassByName extends AbstractVisitor {

	private String className;
	private ClassDeclaration result;

	public static ClassDeclaration find(Program program, String className) {
		ClassByName cfinder = new ClassByName(className);
		program.accept(cfinder);
		return cfinder.getResult();
	}
	
	private ClassByName(String className) {
		this.className = className;
	}
	
	/**
	 * Returning false stops the visitor from descending into class bodies. If several classes
	 * share the name, the last one visited wins, and result stays null when none match.
	 */
	public boolean  visit(ClassDeclaration declaration) {
		String thisClassName = declaration.getName().getName();
		if (className.equals(thisClassName)) {
			this.result = declaration;
		}
		return false;
	}

	public ClassDeclaration getResult() {
		return result;
	}
	
	
}
