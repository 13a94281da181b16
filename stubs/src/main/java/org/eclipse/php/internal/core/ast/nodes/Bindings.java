/*
 * Stand-in for the PHP Development Tools (PDT) DOM syntax tree and its bindings, which no registry
 * serves: only the members this project calls. Nothing is parsed: ASTParser builds a Program from the
 * in-memory script model of a source module (one class declaration per type), whose bindings are the
 * model types and methods.
 */
package org.eclipse.php.internal.core.ast.nodes;

import java.util.LinkedHashSet;
import java.util.Set;

/** Helpers on bindings. */
public class Bindings {
	/** Every supertype of the type, nearest first, each once. */
	public static ITypeBinding[] getAllSuperTypes(ITypeBinding type) {
		Set<ITypeBinding> result = new LinkedHashSet<ITypeBinding>();
		collect(type, result);
		result.remove(type);
		return result.toArray(new ITypeBinding[result.size()]);
	}

	private static void collect(ITypeBinding type, Set<ITypeBinding> result) {
		ITypeBinding sup = type.getSuperclass();
		if (sup != null && result.add(sup)) {
			collect(sup, result);
		}
		for (ITypeBinding i : type.getInterfaces()) {
			if (result.add(i)) {
				collect(i, result);
			}
		}
	}
}
