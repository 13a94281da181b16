/*
 * Supplies the platform settings page for PHP servers, as a wizard fragment for the new-server
 * wizard and as a composite for the server edit dialog, both reporting the same id.
 */
package com.weldevex.php.platform.ui.serversEditor;

import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.php.internal.ui.wizards.IControlHandler;
import org.eclipse.php.internal.ui.wizards.WizardFragment;
import org.eclipse.php.ui.wizards.ICompositeFragmentFactory;
import org.eclipse.swt.widgets.Composite;

public class CompositeFragmentFactory implements ICompositeFragmentFactory {

	/** The id under which the factory is registered. */
	public static final String ID = "com.weldevex.php.platform.ui.serversEditor.CompositeFragmentFactory"; //$NON-NLS-1$

	public String getId() {
		return ID;
	}

	/** Every PHP server can have the platform settings. */
	public boolean isSupported(Object element) {
		return true;
	}

	public WizardFragment createWizardFragment() {
		return new PlatformWizardFragment();
	}

	public CompositeFragment createComposite(Composite parent, IControlHandler serverWorkingCopy) {
		// Passing true shows the page at once and makes it read its server from the handler, so
		// the handler must be a ServerEditDialog.
		return new PlatformCompositeFragment(parent, serverWorkingCopy, true);
	}

}
