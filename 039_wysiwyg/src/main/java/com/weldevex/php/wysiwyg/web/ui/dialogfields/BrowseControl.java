/*
 * Provides a single-line text field with a "..." toggle button that opens a workspace file
 * selection dialog and, on OK, writes the chosen relative path back into the field. Typed edits
 * and programmatic setText calls both go through the text widget's modify listener, so this
 * composite's modify listeners hear every change. The type string given to the constructor is
 * passed to the dialog factory on each button press, and subclasses can replace the dialog by
 * overriding the factory method.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogfields;

import com.xored.ui.dialogs.WorkspaceFileSelectionDialog;
import com.weldevex.php.wysiwyg.dialogs.WorkspaceFileDialogs;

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

public class BrowseControl extends ModificationListenerComposite {
	
	private Text text;
	private Button button;
	/**
	 * Kind of browse dialog to request; the constructor always overwrites this default with its
	 * own argument.
	 */
	private String type = "browse"; //$NON-NLS-1$

	public BrowseControl(Composite parent, int style, FormToolkit toolkit, String type) {
		super(parent, style);
		this.type = type;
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
		// Only the text column grabs extra horizontal space, so the button keeps its natural
		// width.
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
				// A new dialog is made on each press and seeded with the field's current path, so
				// cancelling leaves the text as it was.
				WorkspaceFileSelectionDialog dialog = createFileBrowseDialog();
				dialog.setRelativePath(getText());
				if (dialog.open() == Dialog.OK) {
					setText(dialog.getRelativePath());
				}
				// A toggle button stays pressed after a click; clearing the selection here makes
				// it act like a push button whatever the dialog returned.
				button.setSelection(false);
			}
		});
		if (toolkit != null) {
			toolkit.adapt(button, true, true);
		}
	}
	
	/**
	 * The dialog is parented to this control's shell and told which kind of browsing to offer.
	 */
	protected WorkspaceFileSelectionDialog createFileBrowseDialog() {
		return WorkspaceFileDialogs.createBrowseDialog(getShell(), type);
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
		// The inner text is disabled explicitly as well as the composite itself.
		text.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	public void setToolTipText(String toolTip) {
		text.setToolTipText(toolTip);
		button.setToolTipText(toolTip);
	}
}
