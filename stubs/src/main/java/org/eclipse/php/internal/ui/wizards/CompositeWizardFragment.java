/*
 * Stand-in for PDT UI's wizard fragment with a page (org.eclipse.php.ui), which no registry serves.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.swt.widgets.Composite;

public abstract class CompositeWizardFragment extends WizardFragment {

	public abstract Composite createComposite(Composite parent, IWizardHandle wizard);

	public abstract Composite getComposite();
}
