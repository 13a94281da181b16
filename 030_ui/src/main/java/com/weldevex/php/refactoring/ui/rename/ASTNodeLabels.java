package com.weldevex.php.refactoring.ui.rename;

import org.eclipse.php.internal.core.ast.nodes.ASTNode;
import org.eclipse.php.internal.core.ast.nodes.ClassDeclaration;
import org.eclipse.php.internal.core.ast.nodes.FunctionDeclaration;
import org.eclipse.php.internal.core.ast.nodes.MethodDeclaration;

/**
 * The labels of the PHP elements of a syntax tree in the refactoring preview.
 */
public class ASTNodeLabels {

	private ASTNodeLabels() {
	}

	/**
	 * The name of a class, or of a function or method followed by (); empty for other nodes.
	 *
	 * @param flags
	 *            what the label shows besides the name (no other parts are shown)
	 */
	public static String getElementLabel(ASTNode node, long flags) {
		if (node instanceof ClassDeclaration) {
			return ((ClassDeclaration) node).getName().getName();
		}
		if (node instanceof MethodDeclaration) {
			// A method is labelled by its function declaration, giving "name()".
			node = ((MethodDeclaration) node).getFunction();
		}
		if (node instanceof FunctionDeclaration) {
			return ((FunctionDeclaration) node).getFunctionName().getName() + "()"; //$NON-NLS-1$
		}
		// Other nodes get an empty string, never null.
		return ""; //$NON-NLS-1$
	}
}
