/*
 * Stand-in for PDT UI's handler of a composite fragment (org.eclipse.php.ui), which no registry
 * serves: the wizard page or editor dialog that shows the fragment's title, message and image.
 */
package org.eclipse.php.internal.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;

public interface IControlHandler {

	void setTitle(String title);

	void setDescription(String description);

	void setImageDescriptor(ImageDescriptor descriptor);

	void setMessage(String message, int type);

	/** Updates the buttons and messages of the page or dialog. */
	void update();
}
