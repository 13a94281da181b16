/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

import org.eclipse.dltk.core.IMethod;

/** The resolved meaning of a method. */
public interface IMethodBinding {
	String getName();

	/** The model flags of the method (see org.eclipse.php.core.compiler.PHPFlags). */
	int getModifiers();

	ITypeBinding getDeclaringClass();

	String[] getParameterNames();

	IMethod getPHPElement();
}
