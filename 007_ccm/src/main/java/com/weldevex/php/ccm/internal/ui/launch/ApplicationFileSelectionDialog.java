/*
 * Workspace tree dialog for picking a resource, backed by the workbench content provider and made
 * resizable and application-modal.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;

/**
 * A workspace tree selection dialog that can filter resources by file
 * extension and required project natures.
 */
public class ApplicationFileSelectionDialog extends ElementTreeSelectionDialog {

	protected String[] fExtensions;
	protected String[] fRequiredNatures;

	/**
	 * Extensions and natures are used only to build the viewer filter at construction; with null
	 * extensions no filter is added and all workspace resources are shown, and later setExtensions
	 * calls do not change the filter.
	 */
	public ApplicationFileSelectionDialog(Shell parent, ILabelProvider labelProvider, String title, String message,
			String[] extensions, String[] requiredNatures) {
		super(parent, labelProvider, new BaseWorkbenchContentProvider());
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		setTitle(title);
		setMessage(message);

		if (extensions != null) {
			addFilter(new ApplicationFileViewerFilter(requiredNatures, extensions));
		}
	}

	public String[] getExtensions() {
		return fExtensions;
	}

	public void setExtensions(String[] extensions) {
		fExtensions = extensions;
	}
}
