/*
 * Stand-in for PDT debug UI's factory of the "Debugger" page of a PHP server (org.eclipse.php.debug.ui),
 * which no registry serves; registered at org.eclipse.php.server.ui.serverWizardAndComposite. The page
 * is for the server's editor; the server wizard, which is not rebuilt, gets no step.
 */
package org.eclipse.php.internal.debug.ui.wizards;

import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.php.internal.ui.wizards.IControlHandler;
import org.eclipse.php.internal.ui.wizards.WizardFragment;
import org.eclipse.php.ui.wizards.ICompositeFragmentFactory;
import org.eclipse.swt.widgets.Composite;

public class DebuggerCompositeFragmentFactory implements ICompositeFragmentFactory {

	public CompositeFragment createComposite(Composite parent, IControlHandler controlHandler) {
		return new DebuggerCompositeFragment(parent, controlHandler, true);
	}

	public WizardFragment createWizardFragment() {
		return null;
	}

	public boolean isSupported(Object element) {
		return true;
	}

	public String getId() {
		return "org.eclipse.php.debug.ui.debuggerCompositeFragmentFactory"; //$NON-NLS-1$
	}
}
