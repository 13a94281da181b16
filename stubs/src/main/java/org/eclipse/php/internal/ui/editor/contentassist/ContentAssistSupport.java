/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves. The PHP code assist
 * engine is a host that is not rebuilt: this base proposes nothing, its subclasses propose what
 * their calcCompletionOption puts in completionProposalGroup.
 */
package org.eclipse.php.internal.ui.editor.contentassist;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.php.internal.core.documentModel.DOMModelForPHP;
import org.eclipse.php.ui.editor.contentassist.IContentAssistSupport;

public class ContentAssistSupport implements IContentAssistSupport {

	/** Whether the classes of variables assigned in other files count. */
	protected boolean determineObjectTypeFromOtherFile = true;
	/** Whether fields are proposed without being asked for. */
	protected boolean autoShowVariables = true;
	/** Whether methods, keywords and constants are proposed without being asked for. */
	protected boolean autoShowFunctionsKeywordsConstants = true;
	protected final CompletionProposalGroup phpCompletionProposalGroup = new CompletionProposalGroup();
	/** The group whose proposals are given; null for none. */
	protected CompletionProposalGroup completionProposalGroup;

	public ICompletionProposal[] getCompletionOption(ITextViewer viewer, DOMModelForPHP model, int offset) {
		completionProposalGroup = null;
		calcCompletionOption(model, offset, viewer, false);
		return completionProposalGroup == null ? new ICompletionProposal[0]
				: completionProposalGroup.getCompletionProposals();
	}

	/**
	 * The end of the name of the function whose call's closing parenthesis is at the index: the
	 * position of the matching opening one (0 when there is none).
	 */
	protected int getFunctionNameEndOffset(CharSequence statementText, int closingParenthesis) {
		for (int i = closingParenthesis, depth = 0; i >= 0; i--) {
			depth += statementText.charAt(i) == ')' ? 1 : statementText.charAt(i) == '(' ? -1 : 0;
			if (depth == 0) {
				return i;
			}
		}
		return 0;
	}

	protected void calcCompletionOption(DOMModelForPHP modelForPHP, int offset, ITextViewer viewer,
			boolean wantOnlyTemplates) {
		// the PHP code assist engine is not rebuilt
	}
}
