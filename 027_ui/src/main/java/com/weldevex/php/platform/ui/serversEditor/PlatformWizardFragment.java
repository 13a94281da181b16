/*
 * Adapts the platform settings page to the new-server wizard. createComposite builds the page
 * hidden and with no server, enter hands it the server from the wizard model, and exit saves the
 * page's values into that server. Completeness needs both the base fragment and the page to be
 * complete.
 */
package com.weldevex.php.platform.ui.serversEditor;

import com.weldevex.php.platform.ui.Logger;
import com.weldevex.php.platform.ui.PlatformUiPluginImages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.php.internal.server.core.Server;
import org.eclipse.php.internal.ui.wizards.CompositeWizardFragment;
import org.eclipse.php.internal.ui.wizards.IWizardHandle;
import org.eclipse.php.internal.ui.wizards.WizardControlWrapper;
import org.eclipse.swt.widgets.Composite;

public class PlatformWizardFragment extends CompositeWizardFragment {

	protected PlatformCompositeFragment compositeFragment;
	protected Server server = null;

	public Composite getComposite() {
		return compositeFragment;
	}

	public Composite createComposite(Composite parent, IWizardHandle wizard) {
		compositeFragment = new PlatformCompositeFragment(parent, new WizardControlWrapper(wizard), false);
		compositeFragment.setImage(PlatformUiPluginImages.wizardImage);
		return compositeFragment;
	}

	public void enter() {
		try {
			// If the page was never created, control falls through to the error log below instead
			// of returning.
			if (compositeFragment != null) {
				server = (Server) getWizardModel().getObject("server"); //$NON-NLS-1$
				if (server != null) {
					compositeFragment.setData(server);
				}
				return;
			}
		} catch (Exception ex) {
			Logger.logError(ex);
			return;
		}
		Logger.logStatusMessage(IStatus.ERROR, "Could not display the Servers wizard (component is null)."); //$NON-NLS-1$
	}

	public boolean isComplete() {
		if (compositeFragment == null) {
			return super.isComplete();
		}
		// A validation error on the page therefore makes this fragment report incomplete.
		return super.isComplete() && compositeFragment.isComplete();
	}

	public void exit() {
		try {
			if (compositeFragment != null) {
				// Writes the widget values into the server received in enter; any exception is
				// dropped without logging.
				compositeFragment.performOk();
			}
		} catch (Exception ex) {
		}
	}

}
