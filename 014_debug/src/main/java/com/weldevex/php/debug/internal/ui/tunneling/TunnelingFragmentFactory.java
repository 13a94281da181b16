/*
 * Supplies the tunnel page in two forms: an edit composite for an existing server and a wizard
 * fragment for creating one, under a fixed factory ID.
 */
package com.weldevex.php.debug.internal.ui.tunneling;

import org.eclipse.php.internal.ui.wizards.CompositeFragment;
import org.eclipse.php.internal.ui.wizards.IControlHandler;
import org.eclipse.php.internal.ui.wizards.WizardFragment;
import org.eclipse.php.ui.wizards.ICompositeFragmentFactory;
import org.eclipse.swt.widgets.Composite;

/**
 * A common factory for various tunneling composite fragments.
 */
public class TunnelingFragmentFactory implements ICompositeFragmentFactory {

	private static final String ID = "com.weldevex.php.debug.internal.ui.tunneling.TunnelingFragmentFactory"; //$NON-NLS-1$

	/**
	 * @see org.eclipse.php.ui.wizards.ICompositeFragmentFactory#createComposite(org.eclipse.swt.widgets.Composite,
	 *      org.eclipse.php.internal.ui.wizards.IControlHandler)
	 */
	public CompositeFragment createComposite(Composite parent, IControlHandler controlHandler) {
		// true makes the page use the edit title and description.
		return new TunnelCompositeFragment(parent, controlHandler, true);
	}

	/**
	 * @see org.eclipse.php.ui.wizards.ICompositeFragmentFactory#createWizardFragment()
	 */
	public WizardFragment createWizardFragment() {
		// The wizard fragment builds its own page, in create mode, when its composite is
		// requested.
		return new TunnelWizardFragment();
	}

	/**
	 * @see org.eclipse.php.ui.wizards.ICompositeFragmentFactory#isSupported(Object)
	 */
	public boolean isSupported(Object server) {
				// Accepts any object, including null, so the tunnel page is offered for every
				// server.
				return true;
	}

	/**
	 * @see org.eclipse.php.ui.wizards.ICompositeFragmentFactory#getId()
	 */
	public String getId() {
		return ID;
	}
}
