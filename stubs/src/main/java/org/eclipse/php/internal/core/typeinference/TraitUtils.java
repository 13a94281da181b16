/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the
 * members this project calls. The contexts of a syntax tree are tracked as a visitor walks it; the
 * evaluators of PHP types are not rebuilt.
 */
package org.eclipse.php.internal.core.typeinference;

import java.util.Set;

import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.core.IType;

/** The members that a class takes from the traits it uses; the model keeps no trait uses, so none. */
public class TraitUtils {
	/**
	 * Both give empty arrays; PDT gathers the members of used traits.
	 */
	public static IField[] getTraitFields(IType type, Set<IType> processed) {
		return new IField[0];
	}

	public static IMethod[] getTraitMethods(IType type, Set<IType> processed) {
		return new IMethod[0];
	}
}
