/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.ModelException;

/** A method binding over a model method. */
public class MethodBinding implements IMethodBinding {
	private final IMethod method;
	private final ITypeBinding declaringClass;

	public MethodBinding(IMethod method, ITypeBinding declaringClass) {
		this.method = method;
		this.declaringClass = declaringClass;
	}

	public String getName() {
		return method.getElementName();
	}

	public int getModifiers() {
		try {
			return method.getFlags();
		} catch (ModelException e) {
			return 0;
		}
	}

	public ITypeBinding getDeclaringClass() {
		return declaringClass;
	}

	public String[] getParameterNames() {
		try {
			return method.getParameterNames();
		} catch (ModelException e) {
			return new String[0];
		}
	}

	public IMethod getPHPElement() {
		return method;
	}

	public boolean equals(Object o) {
		return o instanceof MethodBinding && ((MethodBinding) o).method.equals(method);
	}

	public int hashCode() {
		return method.hashCode();
	}

	public String toString() {
		return getName();
	}
}
