/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.core.codeassist;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.php.internal.core.codeassist.ICompletionReporter;

/** Reports the proposals of one context. */
public interface ICompletionStrategy {
	void apply(ICompletionReporter reporter) throws BadLocationException;
}
