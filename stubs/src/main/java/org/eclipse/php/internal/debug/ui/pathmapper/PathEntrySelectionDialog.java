/*
 * Stand-in for PDT debug UI's path mapping dialog (org.eclipse.php.debug.ui), which no registry
 * serves: chooses the local file that a file of the server is, or none (the ignore button).
 */
package org.eclipse.php.internal.debug.ui.pathmapper;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.php.internal.debug.core.pathmapper.PathEntry;
import org.eclipse.php.internal.debug.core.pathmapper.VirtualPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class PathEntrySelectionDialog extends Dialog {

	private final VirtualPath remotePath;
	private final PathEntry[] items;
	protected Button ignoreMappingBtn;
	private TableViewer viewer;
	private PathEntry result;

	public PathEntrySelectionDialog(Shell shell, VirtualPath remotePath, PathEntry[] items) {
		super(shell);
		this.remotePath = remotePath;
		this.items = items;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Path Mapping"); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText("The local file of " + remotePath + ':'); //$NON-NLS-1$
		viewer = new TableViewer(area, SWT.BORDER | SWT.SINGLE);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new LabelProvider());
		viewer.setInput(items);
		ignoreMappingBtn = new Button(area, SWT.CHECK);
		ignoreMappingBtn.setText("Map to no local file"); //$NON-NLS-1$
		return area;
	}

	protected void okPressed() {
		result = ignoreMappingBtn.getSelection() ? null
				: (PathEntry) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		super.okPressed();
	}

	/** The chosen entry; null when none was chosen or the mapping is ignored. */
	public PathEntry getResult() {
		return result;
	}
}
