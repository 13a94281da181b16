/*
 * Stand-in for PDT UI's wizard page handle (org.eclipse.php.ui), which no registry serves.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;

public interface IWizardHandle {

	void setTitle(String title);

	void setDescription(String description);

	void setImageDescriptor(ImageDescriptor descriptor);

	void setMessage(String message, int type);

	void update();
}
