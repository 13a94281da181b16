/*
 * Adapter factory that hands out a new ZendCompletionProposalLabelProvider whenever a
 * CompletionProposalLabelProvider adapter is requested, and advertises that single type through
 * getAdapterList.
 */
package com.weldevex.php.ui.editor.contentAssist;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.dltk.ui.text.completion.CompletionProposalLabelProvider;

@SuppressWarnings({ "rawtypes", "restriction" })
public class LabelProviderAdapterFactory implements IAdapterFactory {
	
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		// The class is compared by identity, so any other requested type, including a subclass,
		// gets null.
		if (adapterType == CompletionProposalLabelProvider.class) {
			return new ZendCompletionProposalLabelProvider();
		}
        return null;
	}

	public Class[] getAdapterList() {
		return new Class[]{CompletionProposalLabelProvider.class};
	}

}
