/*
 * Stand-in for the PHP Development Tools (PDT) code assist, which no registry serves: only the members
 * this project calls. The host runs the resolvers and strategy factories registered at its extension
 * points; a context finds what it needs by a look at the text before the offset (no PHP is parsed).
 */
package org.eclipse.php.internal.core.codeassist;

import org.eclipse.dltk.core.IField;
import org.eclipse.dltk.core.IMethod;
import org.eclipse.dltk.internal.core.SourceRange;

/** Takes the proposals: what replaces the range, followed by the suffix. */
public interface ICompletionReporter {
	void reportMethod(IMethod method, String suffix, SourceRange replaceRange);

	void reportField(IField field, String suffix, SourceRange replaceRange, boolean removeDollar);
}
