/*
 * Modal text editor for the preview template. The caller seeds the text with setText before
 * opening, and the dialog shows it in a wrapped, scrolling multiline field. After the dialog
 * closes, getText returns the edited text only if OK was pressed; otherwise it returns the seeded
 * value unchanged.
 */
package com.weldevex.php.wysiwyg.css.internal.palette.ui;

import com.xored.ui.dialogs.BaseDialog;
import com.weldevex.php.wysiwyg.css.internal.UIMessages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TemplateSourceDialog extends BaseDialog {
	/**
	 * Holds the seeded text until OK copies the field's contents here.
	 */
	private String value = "";
	private Text text;
	public TemplateSourceDialog(Shell parentShell) {
		super(parentShell, false);
	}
	@Override
	protected void createContentArea(Composite parent) {
		parent.setLayout(new FormLayout());
		// The field is attached to the top, left and right edges with a fixed height of 300.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		data.height = 300;
		data.width = 300;
		text = new Text(parent, SWT.BORDER|SWT.MULTI|SWT.V_SCROLL|SWT.WRAP );
		text.setText(value);
		text.setLayoutData(data);
	}

	@Override
	protected String getDefaultTitle() {
		return UIMessages.getString("TemplateSourceDialog.dialogTitle");
	}
	
	@Override
	protected void okPressed() {
		// The widget text is copied before the parent closes the dialog, so getText works after
		// the field is gone.
		value = text.getText();
		super.okPressed();
	}
	
	public String getText() {
		return value;
	}
	public void setText(String string) {
		value = string;
	}

}
