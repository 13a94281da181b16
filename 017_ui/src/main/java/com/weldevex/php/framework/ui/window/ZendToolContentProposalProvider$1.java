package com.weldevex.php.framework.ui.window;

import java.util.Comparator;

import org.eclipse.jface.fieldassist.IContentProposal;

/**
 * Orders proposals by their labels.
 */
class ZendToolContentProposalProvider$1 implements Comparator<IContentProposal> {

    /** The provider that created this comparator. */
    final ZendToolContentProposalProvider outerProvider;

    ZendToolContentProposalProvider$1(ZendToolContentProposalProvider provider1) {
        this.outerProvider = provider1;
    }

    /**
     * Case-sensitive String order, so uppercase labels sort before lowercase ones.
     */
    public int compare(IContentProposal o1, IContentProposal o2) {
        return o1.getLabel().compareTo(o2.getLabel());
    }
}
