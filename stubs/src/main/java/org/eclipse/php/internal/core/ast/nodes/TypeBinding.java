/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.core.compiler.PHPFlags;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

/** A type binding over a model type; its supertypes are found by name in the project. */
public class TypeBinding implements ITypeBinding {
	private final IType type;

	public TypeBinding(IType type) {
		this.type = type;
	}

	public String getName() {
		return type.getElementName();
	}

	public boolean isInterface() {
		try {
			return PHPFlags.isInterface(type.getFlags());
		} catch (ModelException e) {
			return false;
		}
	}

	public ITypeBinding getSuperclass() {
		for (IType t : PHPModelUtils.getSuperTypes(type)) {
			TypeBinding b = new TypeBinding(t);
			if (!b.isInterface()) {
				return b;
			}
		}
		return null;
	}

	public ITypeBinding[] getInterfaces() {
		List<ITypeBinding> result = new ArrayList<ITypeBinding>();
		for (IType t : PHPModelUtils.getSuperTypes(type)) {
			TypeBinding b = new TypeBinding(t);
			if (b.isInterface()) {
				result.add(b);
			}
		}
		return result.toArray(new ITypeBinding[result.size()]);
	}

	public IMethodBinding[] getDeclaredMethods() {
		List<IMethodBinding> result = new ArrayList<IMethodBinding>();
		try {
			for (IMethod m : type.getMethods()) {
				result.add(new MethodBinding(m, this));
			}
		} catch (ModelException e) {
			// no methods
		}
		return result.toArray(new IMethodBinding[result.size()]);
	}

	public boolean isSubTypeCompatible(ITypeBinding other) {
		if (equals(other)) {
			return true;
		}
		for (ITypeBinding s : Bindings.getAllSuperTypes(this)) {
			if (s.equals(other)) {
				return true;
			}
		}
		return false;
	}

	public IType getPHPElement() {
		return type;
	}

	public boolean equals(Object o) {
		return o instanceof TypeBinding && ((TypeBinding) o).type.equals(type);
	}

	public int hashCode() {
		return type.hashCode();
	}

	public String toString() {
		return getName();
	}
}
