package com.weldevex.php.ui.core.dialogs;

import org.eclipse.dltk.core.IType;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.php.internal.ui.editor.PHPStructuredEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/** The dialog of DialogHolder: the supertypes' methods, with a toggle to list all supertypes. */
class OverrideMethodDialog extends LicenseFlags {
	private final DialogHolder holder;
	private boolean showInherited;

	OverrideMethodDialog(Shell parent, DialogHolder holder, ILabelProvider labelProvider,
			ITreeContentProvider contentProvider, IType type, PHPStructuredEditor editor, boolean showInherited) {
		super(parent, labelProvider, contentProvider, type, editor);
		this.holder = holder;
		this.showInherited = showInherited;
	}

	public boolean isShowInherited() {
		return showInherited;
	}

	public void setShowInherited(boolean showInherited) {
		this.showInherited = showInherited;
		// Before the dialog area exists the viewer is null; then only the flag is stored, and
		// getElements reads it when the tree is first filled.
		if (getTreeViewer() != null) {
			// refresh makes the content provider's getElements run again for the new flag;
			// expandAll reopens the nodes the refresh collapsed.
			getTreeViewer().refresh();
			getTreeViewer().expandAll();
		}
	}

	@Override
	protected Composite createSelectionButtons(Composite composite) {
		Composite result = super.createSelectionButtons(composite);
		ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
		// The toggle goes into the area the superclass returns, beside its selection buttons.
		toolBar.add(new ToggleInheritedAction(holder));
		toolBar.createControl(result);
		return result;
	}

	@Override
	protected Control createHelpLink(Composite parent) {
		Link link = new Link(parent, SWT.WRAP);
		link.setText(Messages.OverrideMethodDialog_6);
		link.addSelectionListener(new OverrideCommentTemplateListener(holder));
		link.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		return link;
	}
}
