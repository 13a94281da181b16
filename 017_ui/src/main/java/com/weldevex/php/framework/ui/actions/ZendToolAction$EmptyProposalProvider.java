package com.weldevex.php.framework.ui.actions;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;

/**
 * Proposal provider that always returns the same zero-length array, whatever the input.
 */
final class ZendToolAction$EmptyProposalProvider
    implements IContentProposalProvider
{

    final IContentProposal proposals[] = new IContentProposal[0];
    final ZendToolAction action;

    public IContentProposal[] getProposals(String contents, int position)
    {
        return proposals;
    }

    private ZendToolAction$EmptyProposalProvider(ZendToolAction action)
    {
        super();
        this.action = action;
    }

    // Package-visible entry point to the private constructor; the second argument is ignored.
    ZendToolAction$EmptyProposalProvider(ZendToolAction action, ZendToolAction$EmptyProposalProvider provider)
    {
        this(action);
    }
}
