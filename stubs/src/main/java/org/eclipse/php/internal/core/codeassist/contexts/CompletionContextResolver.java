/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.internal.core.codeassist.contexts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.php.core.codeassist.ICompletionContext;
import org.eclipse.php.core.codeassist.ICompletionContextResolver;

/** Resolves a request to those of its contexts that are valid there. */
public class CompletionContextResolver implements ICompletionContextResolver {

	/** The contexts to try; PHP's own are not rebuilt here. */
	public ICompletionContext[] createContexts() {
		return new ICompletionContext[0];
	}

	public ICompletionContext[] resolve(ISourceModule sourceModule, int offset, CompletionRequestor requestor) {
		List<ICompletionContext> valid = new ArrayList<ICompletionContext>();
		for (ICompletionContext context : createContexts()) {
			if (context.isValid(sourceModule, offset, requestor)) {
				valid.add(context);
			}
		}
		return valid.toArray(new ICompletionContext[valid.size()]);
	}
}
