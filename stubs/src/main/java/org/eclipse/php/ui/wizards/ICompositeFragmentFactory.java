/*
 * Stand-in for PDT UI's factory of a server's pages (org.eclipse.php.ui), which no registry serves:
 * registered at org.eclipse.php.server.ui.serverWizardAndComposite, it gives a page for the server
 * editor and a step for the server wizard.
 */
package org.eclipse.php.ui.wizards;

import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.php.internal.ui.wizards.IControlHandler;
import org.eclipse.php.internal.ui.wizards.WizardFragment;
import org.eclipse.swt.widgets.Composite;

public interface ICompositeFragmentFactory {

	CompositeFragment createComposite(Composite parent, IControlHandler controlHandler);

	WizardFragment createWizardFragment();

	boolean isSupported(Object element);

	String getId();
}
