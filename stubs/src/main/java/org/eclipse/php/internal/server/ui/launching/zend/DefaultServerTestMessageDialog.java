/*
 * Stand-in for PDT server UI's result dialog of a debugger connection test (org.eclipse.php.server.ui),
 * which no registry serves: a message dialog to whose message links may be added.
 */
package org.eclipse.php.internal.server.ui.launching.zend;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DefaultServerTestMessageDialog extends MessageDialog {

	public DefaultServerTestMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage,
			String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, defaultIndex,
				dialogButtonLabels);
	}

	protected Control createMessageArea(Composite composite) {
		Control area = super.createMessageArea(composite);
		addLinksToMessage(composite);
		return area;
	}

	/** Adds links below the message; none here. */
	protected void addLinksToMessage(Composite labelComposite) {
	}
}
