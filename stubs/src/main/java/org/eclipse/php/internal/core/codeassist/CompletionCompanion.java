/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.internal.core.codeassist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.ITypeHierarchy;
import org.eclipse.dltk.core.ModelException;
import org.eclipse.php.internal.core.typeinference.PHPModelUtils;

/** What the contexts of one completion request share: the type hierarchies. */
public class CompletionCompanion {

	/** The hierarchy of the type and of the supertypes that can be found by name. */
	public ITypeHierarchy getSuperTypeHierarchy(IType type, IProgressMonitor monitor) throws ModelException {
		List<IType> members = new ArrayList<IType>();
		members.add(type);
		supertypes(type, members);
		return t -> {
			List<IType> result = new ArrayList<IType>();
			if (members.contains(t)) {
				supertypes(t, result);
			}
			return result.toArray(new IType[result.size()]);
		};
	}

	private static void supertypes(IType type, List<IType> all) {
		for (IType s : PHPModelUtils.getSuperTypes(type)) {
			if (!all.contains(s)) {
				all.add(s);
				supertypes(s, all);
			}
		}
	}
}
