/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) content assist UI, which no registry serves: only
 * the members this project calls.
 */
package org.eclipse.dltk.ui.text.completion;

import org.eclipse.dltk.core.CompletionProposal;

/** Makes the display labels of completion proposals. */
public class CompletionProposalLabelProvider {

	/** The label of a method proposal: its name and its parameter list in parentheses. */
	public String createMethodProposalLabel(CompletionProposal proposal) {
		StringBuffer buffer = new StringBuffer(proposal.getName());
		buffer.append('(');
		appendParameterList(buffer, proposal);
		buffer.append(')');
		return buffer.toString();
	}

	protected StringBuffer appendParameterList(StringBuffer buffer, CompletionProposal proposal) {
		String[] names = proposal.findParameterNames(null);
		if (names != null) {
			buffer.append(String.join(", ", names)); //$NON-NLS-1$
		}
		return buffer;
	}
}
