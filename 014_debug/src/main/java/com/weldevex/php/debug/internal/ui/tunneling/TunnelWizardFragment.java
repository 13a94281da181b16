/*
 * Wraps the tunnel settings page as one step of the server creation wizard. createComposite must
 * run first; enter then hands the wizard model's "server" object to the page, isComplete combines
 * the page's state with the base fragment's, and exit saves the page into the server through
 * performOk.
 */
package com.weldevex.php.debug.internal.ui.tunneling;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.server.ui.Logger;
import org.eclipse.php.internal.ui.wizards.CompositeWizardFragment;
import org.eclipse.php.internal.ui.wizards.IWizardHandle;
import org.eclipse.php.internal.ui.wizards.WizardControlWrapper;
import org.eclipse.swt.widgets.Composite;

public class TunnelWizardFragment extends CompositeWizardFragment {

	private TunnelCompositeFragment comp;

	/**
	 * @see org.eclipse.php.internal.ui.wizards.CompositeWizardFragment#createComposite(org.eclipse.swt.widgets.Composite,
	 *      org.eclipse.php.internal.ui.wizards.IWizardHandle)
	 */
	public Composite createComposite(Composite parent, IWizardHandle wizard) {
		// false selects the create title and description.
		comp = new TunnelCompositeFragment(parent, new WizardControlWrapper(wizard), false);
		return comp;
	}

	/**
	 * @see org.eclipse.php.internal.ui.wizards.CompositeWizardFragment#getComposite()
	 */
	public Composite getComposite() {
		return comp;
	}

	/**
	 * @see org.eclipse.php.internal.ui.wizards.CompositeWizardFragment#enter()
	 */
	public void enter() {
		if (comp != null) {
			try {
				// Any failure here, including a failed cast, is logged and the page keeps its
				// previous data.
				Server server = (Server) getWizardModel().getObject("server"); //$NON-NLS-1$
				comp.setData(server);
			} catch (Exception e) {
				Logger.logException(e);
			}
		} else {
			Logger.log(IStatus.ERROR, "Could not display the Servers wizard (component is null)."); //$NON-NLS-1$
		}
	}

	/**
	 * @see org.eclipse.php.internal.ui.wizards.CompositeWizardFragment#isComplete()
	 */
	public boolean isComplete() {
		if (comp == null) {
			return super.isComplete();
		}
		// Both the base wizard fragment and the page must be complete.
		if (super.isComplete() && comp.isComplete()) {
			return true;
		}
		return false;
	}

	public void exit() {
		try {
			if (comp != null) {
				// Exceptions from saving are swallowed, so leaving the step never fails.
				comp.performOk();
			}
		} catch (Exception e) {
			// errors on exit are ignored
		}
	}
}
