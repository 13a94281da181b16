/*
 * Stand-in for the PHP Development Tools (PDT) content assist, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.ui.editor.contentassist;

import org.eclipse.dltk.ui.text.completion.CompletionProposalLabelProvider;

/** The labels of PHP completion proposals. */
public class PHPCompletionProposalLabelProvider extends CompletionProposalLabelProvider {
}
