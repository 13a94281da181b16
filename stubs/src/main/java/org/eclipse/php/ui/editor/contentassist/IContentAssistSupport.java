/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.ui.editor.contentassist;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.php.internal.core.documentModel.DOMModelForPHP;

/** Computes the completion proposals at a position of a PHP document. */
public interface IContentAssistSupport {

	ICompletionProposal[] getCompletionOption(ITextViewer viewer, DOMModelForPHP model, int offset);
}
