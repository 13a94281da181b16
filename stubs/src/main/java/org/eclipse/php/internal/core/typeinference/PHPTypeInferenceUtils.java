/*
 * Stand-in for the PHP Development Tools (PDT) type inference, which no registry serves: only the members
 * this project calls. The inference engine is not rebuilt: the host (or a test) evaluates goals with the
 * evaluators that the factories registered at goalEvaluatorFactories give.
 */
package org.eclipse.php.internal.core.typeinference;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.dltk.core.IType;
import org.eclipse.dltk.core.index2.search.ISearchEngine.MatchRule;
import org.eclipse.dltk.core.search.SearchEngine;
import org.eclipse.dltk.ti.ISourceModuleContext;
import org.eclipse.dltk.ti.types.AmbiguousType;
import org.eclipse.dltk.ti.types.IEvaluatedType;
import org.eclipse.php.internal.core.model.PhpModelAccess;

public class PHPTypeInferenceUtils {

	/** One type for the types found: null for none, the type itself for one, else an ambiguous type. */
	public static IEvaluatedType combineTypes(Collection<IEvaluatedType> evaluatedTypes) {
		Set<IEvaluatedType> types = new LinkedHashSet<IEvaluatedType>(evaluatedTypes);
		types.remove(null);
		if (types.isEmpty()) {
			return null;
		}
		return types.size() == 1 ? types.iterator().next() : new AmbiguousType(types.toArray(new IEvaluatedType[types.size()]));
	}

	/** The model types of the project of the context that a class type names. */
	public static IType[] getModelElements(IEvaluatedType evaluatedType, ISourceModuleContext context, int offset) {
		// An ambiguous type gives null here, unlike PDT, which gathers the types of each possible
		// type.
		if (!(evaluatedType instanceof PHPClassType)) {
			return null;
		}
		return PhpModelAccess.getDefault().findTypes(evaluatedType.getTypeName(), MatchRule.EXACT, 0, 0,
				SearchEngine.createSearchScope(context.getSourceModule().getScriptProject()), null);
	}
}
