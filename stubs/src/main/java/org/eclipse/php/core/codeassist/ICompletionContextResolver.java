/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.core.codeassist;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;

/** Finds the contexts of a completion request (extension point completionContextResolvers). */
public interface ICompletionContextResolver {
	ICompletionContext[] resolve(ISourceModule sourceModule, int offset, CompletionRequestor requestor);
}
