/*
 * Stand-in for PDT UI's control handler of a wizard page (org.eclipse.php.ui), which no registry
 * serves: passes the fragment's title, message and image to the page.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;

public class WizardControlWrapper implements IControlHandler {

	private final IWizardHandle wizard;

	public WizardControlWrapper(IWizardHandle wizard) {
		this.wizard = wizard;
	}

	public void setTitle(String title) {
		wizard.setTitle(title);
	}

	public void setDescription(String description) {
		wizard.setDescription(description);
	}

	public void setImageDescriptor(ImageDescriptor descriptor) {
		wizard.setImageDescriptor(descriptor);
	}

	public void setMessage(String message, int type) {
		wizard.setMessage(message, type);
	}

	public void update() {
		wizard.update();
	}
}
