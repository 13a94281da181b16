/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.core.codeassist;

import org.eclipse.dltk.core.CompletionRequestor;
import org.eclipse.dltk.core.ISourceModule;

/** A kind of place where completion is asked for. */
public interface ICompletionContext {
	/** Whether completion at the offset of the module happens in this context; it keeps what it found. */
	boolean isValid(ISourceModule sourceModule, int offset, CompletionRequestor requestor);
}
