/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

import org.eclipse.dltk.core.IType;

/** The resolved meaning of a class or interface. */
public interface ITypeBinding {
	String getName();

	boolean isInterface();

	/** The superclass; null if none or not found. */
	ITypeBinding getSuperclass();

	ITypeBinding[] getInterfaces();

	IMethodBinding[] getDeclaredMethods();

	/** Whether this type is the given type or one of its subtypes. */
	boolean isSubTypeCompatible(ITypeBinding type);

	IType getPHPElement();
}
