/*
 * Abstract base for element property dialogs. createDialogArea sets the shell title, builds a
 * content composite and, when enabled, a hidden error strip, then hands the content composite to
 * createContentArea. Errors are kept per source control in one map. setError records a message and
 * shows the strip. removeError drops an entry and then either shows a remaining error, focusing
 * its control, or hides the strip once none remain.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogs;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.DialogMessageArea;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

@SuppressWarnings("rawtypes")
abstract class BaseElementPropertiesDialog {
	private boolean showMessageArea;
	private DialogMessageArea messageArea;

	private Composite messageComposite;
	/**
	 * Maps each source control to its current message; a second setError for the same control
	 * replaces the earlier text.
	 */
	private Map errors = new HashMap(8);

	public BaseElementPropertiesDialog() {
		this(true);
	}

	/**
	 * With false, messageComposite stays null, so setError and removeError only update the map and
	 * show nothing.
	 */
	public BaseElementPropertiesDialog(boolean showMessageArea) {
		this.showMessageArea = showMessageArea;
	}

	protected Control createDialogArea(Composite parent) {
		parent.getShell().setText(getDialogTitle());

		Composite dialogAreaComposite = new Composite(parent, SWT.NONE);
		dialogAreaComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Created even without a visible strip, but its contents are only built inside the branch
		// below.
		messageArea = new DialogMessageArea();

		if (showMessageArea) {
			messageComposite = new Composite(parent, SWT.NULL);
			messageComposite.setData(new RGB(0xFF, 0xFF, 0xFF));
			messageComposite
					.setBackground(JFaceColors.getErrorBackground(parent.getDisplay()));
			messageComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// Stays hidden until the first setError, so an error-free dialog shows no red strip.
			messageComposite.setVisible(false);
			FormLayout layout = new FormLayout();
			messageComposite.setLayout(layout);
			messageArea.createContents(messageComposite);

			// One attachment set serves both title and message, pinning them to the left, right
			// and bottom edges of the strip.
			FormData messageData = new FormData();
			messageData.left = new FormAttachment(0, 0);
			messageData.bottom = new FormAttachment(100, 0);
			messageData.right = new FormAttachment(100, 0);

			messageArea.setMessageLayoutData(messageData);
			messageArea.setTitleLayoutData(messageData);
		}

		createContentArea(dialogAreaComposite);
		return parent;
	}
	
	public abstract void createContentArea(Composite composite);

	protected abstract String getDialogTitle();

	protected final void setError(Control source, String error) {
		errors.put(source, error);
		if (messageComposite != null) {
			messageComposite.setVisible(true);
			messageArea.updateText(error, IMessageProvider.ERROR);
		}
	}

	protected final void removeError(Object source) {
		if (!errors.containsKey(source))
			return;

		errors.remove(source);
		if (messageComposite != null) {
			// The error shown next is whichever key the HashMap yields first, not necessarily the
			// most recently set one.
			if (errors.size() > 0) {
				Control control = (Control) errors.keySet().iterator().next();
				control.setFocus();
				messageArea.updateText((String) errors.get(control),
						IMessageProvider.ERROR);
			} else {
				messageComposite.setVisible(false);
			}
		}
	}

	protected final boolean hasErrors() {
		if (errors.size() > 0)
			return true;

		return false;
	}
}
