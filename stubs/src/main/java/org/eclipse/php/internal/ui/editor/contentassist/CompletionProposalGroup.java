/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui.editor.contentassist;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;

/** The proposals of model elements whose names complete a prefix typed before an offset. */
public class CompletionProposalGroup {
	private int offset;
	private CodeData[] data = new CodeData[0];
	private String prefix = ""; //$NON-NLS-1$
	private int selectionLength;

	public void setData(int offset, CodeData[] data, String prefix, int selectionLength) {
		this.offset = offset;
		this.data = data == null ? new CodeData[0] : data;
		this.prefix = prefix;
		this.selectionLength = selectionLength;
	}

	/** A proposal for each element whose name starts with the prefix (any case); a method gets "()". */
	public ICompletionProposal[] getCompletionProposals() {
		List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
		for (CodeData element : data) {
			if (element.getName().toLowerCase().startsWith(prefix.toLowerCase())) {
				String text = element.getName() + (element instanceof PHPFunctionData ? "()" : ""); //$NON-NLS-1$ //$NON-NLS-2$
				proposals.add(new CompletionProposal(text, offset - prefix.length(), prefix.length() + selectionLength,
						text.length() - (element instanceof PHPFunctionData ? 1 : 0), null, text, null, null));
			}
		}
		return proposals.toArray(new ICompletionProposal[proposals.size()]);
	}
}
