/*
 * Shows a resizable modal tree of workspace resources for picking a file, with the title and
 * message taken from the constructor arguments.
 */
package com.weldevex.php.gateful.ui.dialogs;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;

public class ApplicationFileSelectionDialog extends ElementTreeSelectionDialog  {
	protected String[] fExtensions;
	protected String[] fRequiredNatures;

	public ApplicationFileSelectionDialog(Shell parent, ILabelProvider labelProvider, 
			String title, String message, String[] extensions, String[] requiredNatures) 
	{
		super(parent, labelProvider, new BaseWorkbenchContentProvider());
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		
		setTitle(title);
		setMessage(message);
		
		// The nature and extension filter is added only when extensions are given. With null
		// extensions no filter is added here, and the tree is not narrowed by extension.
		if (extensions != null) {
			addFilter(new ApplicationFileViewerFilter(requiredNatures, extensions));
		}
	}
	
	public String[] getExtensions() {
		return fExtensions;
	}

	public void setExtensions(String[] extensions) {
		this.fExtensions = extensions;
	}
}
