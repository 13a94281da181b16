/*
 * Provides a single-line text field paired with a "..." toggle button that opens a class selection
 * dialog seeded with the field's value and, on OK, replaces the field with the dialog's value.
 * Changes to the text, whether typed or set programmatically, are forwarded to this composite's
 * modify listeners. Subclasses can supply a different dialog by overriding the factory method.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogfields;

import com.xored.ui.dialogs.ClassSelectionDialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ClassSelectionControl extends ModificationListenerComposite {

	private Text text;
	private Button button;

	public ClassSelectionControl(Composite parent, int style, FormToolkit toolkit) {
		super(parent, style);
		createControls(toolkit);
	}
	
	private void createControls(FormToolkit toolkit) {
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 2;
		setLayout(gl);
		text = new NonexpandableText(this, SWT.BORDER | SWT.SINGLE);
		if (toolkit != null) {
			toolkit.adapt(text, true, true);
		}
		// The text column takes all spare width; the button stays at its natural width.
		text.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				notifyModifyListeners();
			}
		});
		button = new Button(this, SWT.TOGGLE);
		button.setText("..."); //$NON-NLS-1$
		// keep the button no taller than the text field
		int height = Math.min(text.computeSize(-1, -1).y, button.computeSize(-1, -1).y);
		button.setLayoutData(new GridData(SWT.DEFAULT, height));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A fresh dialog is created for each press; cancelling leaves the field unchanged.
				ClassSelectionDialog dialog = createClassSelectionDialog();
				dialog.setValue(getText());
				if (dialog.open() == Dialog.OK) {
					setText(dialog.getValue());
				}
				// Resets the toggle so the button never stays in its pressed state after the
				// dialog closes.
				button.setSelection(false);
			}
		});
		if (toolkit != null) {
			toolkit.adapt(button, true, true);
		}
	}
	
	/**
	 * Hook for subclasses; the default dialog is parented to this control's shell.
	 */
	protected ClassSelectionDialog createClassSelectionDialog() {
		return new ClassSelectionDialog(getShell());
	}

	public boolean setFocus() {
		return text.setFocus();
	}
	
	public String getText() {
		return text.getText();
	}
	
	public void setText(String newText) {
		text.setText(newText);
	}
	
	public void setEnabled(boolean enabled) {
		// Both the inner text and the composite are disabled, so the text field itself shows the
		// disabled state.
		text.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	public void setToolTipText(String toolTip) {
		text.setToolTipText(toolTip);
		button.setToolTipText(toolTip);
	}
}
