/*
 * Content assist processor for CSS inside HTML. At a given offset it finds the enclosing DOM node
 * and asks the HTML style adapter for that node's CSS model. It returns no proposals and no
 * context information. Every configuration method returns null, so it supplies no auto-activation
 * characters, validator or error message.
 */
package com.weldevex.php.ui.editor.contentAssist.css;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.wst.css.core.internal.provisional.adapters.ICSSModelAdapter;
import org.eclipse.wst.html.core.internal.htmlcss.StyleAdapterFactory;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;
import org.eclipse.wst.sse.ui.internal.contentassist.ContentAssistUtils;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMNode;

@SuppressWarnings("restriction")
public class ExtendedCSSContentAssistProcessor implements IContentAssistProcessor {
	
	
	/**
	 * Returns the CSS model that StyleAdapterFactory attaches to the node, or null for a null node
	 * or when the adapter is not an ICSSModelAdapter.
	 */
	private IStructuredModel getStructuredModel(IDOMNode htmlNode) {
		if (htmlNode == null) {
			return null;
		}

		INodeAdapter styleAdapter = StyleAdapterFactory.getInstance().adapt(htmlNode);
		if (styleAdapter != null && styleAdapter instanceof ICSSModelAdapter) {
			return ((ICSSModelAdapter) styleAdapter).getModel();
		}
		return null;
	}

	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		
		// A DOM region at the offset is replaced by its parent node; any other region leaves node
		// null, which getStructuredModel answers with null.
		IndexedRegion region = ContentAssistUtils.getNodeAt(viewer, offset);
		IDOMNode node = null;
		if (region instanceof IDOMNode) {
			node = (IDOMNode) region;
			node = (IDOMNode) node.getParentNode();
		}
		getStructuredModel(node);
		
		return null;
	}

	@Override
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		return null;
	}

	@Override
	public char[] getCompletionProposalAutoActivationCharacters() {
		return null;
	}

	@Override
	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	@Override
	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}

	@Override
	public String getErrorMessage() {
		return null;
	}

}
