/*
 * Dialog with one multi-line text box for an inplace script. setText seeds the value before the
 * box exists, and createContentArea copies that value into the box. okPressed copies the edited
 * text back, so getText returns it after the dialog closes; cancelling keeps the earlier value.
 */
package com.weldevex.php.wysiwyg.web.ui.dialogs;

import com.xored.ui.dialogs.BaseDialog;
import com.weldevex.php.wysiwyg.internal.ui.UIMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Dialog to enter inplace script
 *
 */
public class InplaceScriptDialog extends BaseDialog{
	
	private Text text;
	/**
	 * Empty by default so the text box is seeded with a non-null string; SWT's Text.setText
	 * rejects null.
	 */
	private String value = ""; //$NON-NLS-1$
	
	public InplaceScriptDialog(Shell parentShell) {
		super(parentShell, false);
	}
	
	protected void createContentArea(Composite container) {
		
		container.setLayout(new FormLayout());
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 0);
		formData.left = new FormAttachment(0, 0);
		formData.right = new FormAttachment(100, 0);
		// Fixed 300x50 size hint, while the right attachment lets the width stretch with the
		// container.
		formData.height = 50;
		formData.width = 300;
		
		text = new Text(container, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
		text.setText(value);
		text.setLayoutData(formData);
		
	}
	
	protected String getDefaultTitle() {
		return UIMessages.getString("InplaceScriptDialog.dialogTitle"); //$NON-NLS-1$ 
	}
	
	@Override
	protected void okPressed() {
		// Read before calling super, since the widget may be disposed once the dialog closes.
		value = text.getText();
		super.okPressed();
	}
					
	public String getText() {
		return value;
	}
	
	public void setText(String value) {
		this.value = value;
	}
	
	
}
