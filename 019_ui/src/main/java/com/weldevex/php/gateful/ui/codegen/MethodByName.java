/*
 * Finds a method declaration by class name and method name in a parsed PHP program. The static
 * find builds a one-shot visitor, walks the whole tree and reads back the match. Entering a class
 * with the wanted name sets a flag, and method visits record a hit only while that flag is set.
 */
package com.weldevex.php.gateful.ui.codegen;

import org.eclipse.php.internal.core.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.ast.nodes.MethodDeclaration;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

class MethodByName extends AbstractVisitor {
	
	private String className;
	private String methodName;
	private boolean inClass = false ;
	private MethodDeclaration result;
	
	public static MethodDeclaration find(Program rootNode, String className, String methodName) {
		MethodByName mfinder = new MethodByName(className, methodName);
		rootNode.accept(mfinder);
		// Null when no matching method was visited. If several match, this is the last one seen.
		return mfinder.getResult();
	}
	
	private MethodByName(String className, String methodName) {
		this.className = className;
		this.methodName = methodName;
	}
	
	@Override
	public boolean visit(ClassDeclaration declaration) {
		String thisClassName= declaration.getName().getName();
		if (className.equals(thisClassName)) {
			inClass = true;
		}
		return true;
	}

	@Override
	public void endVisit(ClassDeclaration classDeclaration) {
		super.endVisit(classDeclaration);
		// The flag is cleared when any class ends, not only the matching one, so methods after the
		// class are ignored.
		inClass = false;
	}
	
	
	@Override
	public boolean visit(MethodDeclaration methodDeclaration) {
		String fName = methodDeclaration.getFunction().getFunctionName().getName();
		if (inClass && methodName.equals(fName)) {
			result = methodDeclaration;
		}
		// Returning false stops the walk from going into method bodies.
		return false;
	}
	
	

	public MethodDeclaration getResult() {
		return result;
	}
}
