/*
 * Shows an evaluation notice with a message and a clickable link, then closes on OK. The message
 * and link text are picked from message keys by the day count, the license flag and
 * LicenseUtil.isSystem5(). Link clicks go to an OpenEvaluationLinkListener that is given this
 * dialog.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.core.core.basic.LicenseUtil;
import com.weldevex.php.ui.PHPUIMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class EvaluationDialog extends Dialog {

	/**
	 * Day count from the constructor; it is only compared with 1 and inserted into the message.
	 */
	private int count;

	public EvaluationDialog(Shell parentShell, int dayCount) {
		super(parentShell);
		count = dayCount;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The flag is read once, so the message and the link are chosen from the same value.
		final boolean licensed = LicenseFlags.isLicensed;
		Composite container = (Composite) super.createDialogArea(parent);
		getShell().setText(PHPUIMessages.getString("EvaluationDialog.0"));
		Label label = new Label(container, SWT.NONE);
		/**
		 * Add text
		 */
		String message;
		// With a count of 5, the number 5 is bound into EvaluationDialog.1 unless the user is
		// licensed. A count of 1, 0 or below always uses EvaluationDialog.2.
		if (this.count > 1) {
			message = NLS.bind(PHPUIMessages.getString("EvaluationDialog.1"), count); //$NON-NLS-1$
			if (licensed) {
				message = PHPUIMessages.getString("EvaluationDialog.2");
			}
		} else {
			message = PHPUIMessages.getString("EvaluationDialog.2");
		}

		/** This section is for SYS5 users */
		if (!LicenseUtil.isSystem5()) {
			/**
			 * append the extra text for non-SYS5 licenses
			 */
			message = message.concat(PHPUIMessages.getString("EvaluationDialog.7"));
		}
		label.setText(message);
		Link link = new Link(container, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		link.setLayoutData(gd);
		String linkText;
		// Key EvaluationDialog.6 is used only for a System 5 user who is not licensed; every other
		// case uses EvaluationDialog.3.
		if (LicenseUtil.isSystem5()) {
			linkText = PHPUIMessages.getString("EvaluationDialog.6"); //$NON-NLS-1$
			if (licensed) {
				linkText = PHPUIMessages.getString("EvaluationDialog.3");
			}
		} else {
			linkText = PHPUIMessages.getString("EvaluationDialog.3");
		}
		link.setText(linkText);
		link.addSelectionListener(new OpenEvaluationLinkListener(this));
		return container;
	}

	/**
	 * Only OK is offered, as the default button.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
