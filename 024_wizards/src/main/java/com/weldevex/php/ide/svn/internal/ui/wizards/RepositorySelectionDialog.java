/*
 * Shows a tree of the known SVN repository locations so the user can pick a location or folder. OK
 * starts disabled and is enabled only while the first selected element is a RepositoryFolder or
 * RepositoryLocation; selection changes are handled through the post-selection listener. The New
 * button runs the repository location wizard and reloads the tree. On OK, the first selected
 * element is stored and returned by getSelection, which the page reads after open returns.
 */
package com.weldevex.php.ide.svn.internal.ui.wizards;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.svn.ui.repository.RepositoryTreeViewer;
import org.eclipse.team.svn.ui.repository.model.RepositoriesRoot;
import org.eclipse.team.svn.ui.repository.model.RepositoryContentProvider;
import org.eclipse.team.svn.ui.repository.model.RepositoryFolder;
import org.eclipse.team.svn.ui.repository.model.RepositoryLocation;
import org.eclipse.team.svn.ui.wizard.NewRepositoryLocationWizard;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * SVN repository selection dialog.
 * 
 */
@SuppressWarnings("restriction")
public class RepositorySelectionDialog extends TitleAreaDialog {
	private RepositoryTreeViewer repositoryTree;
	/**
	 * First element of the tree selection. It is also updated on every selection change, so after
	 * Cancel it may still hold the last clicked element.
	 */
	private Object selection;

	public RepositorySelectionDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite mainComp = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(mainComp, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(new GridLayout(1, true));

		// SWT.MULTI allows several selected items, but only the first is ever used.
		repositoryTree = new RepositoryTreeViewer(container, SWT.BORDER
				| SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		repositoryTree.setContentProvider(new RepositoryContentProvider(
				repositoryTree));
		repositoryTree.setLabelProvider(new WorkbenchLabelProvider());
		// A fresh RepositoriesRoot as input lists all registered locations.
		repositoryTree.setInput(new RepositoriesRoot());
		GridData data = new GridData(GridData.FILL_BOTH);
		data.heightHint = 300;
		repositoryTree.getControl().setLayoutData(data);

		repositoryTree
				.addPostSelectionChangedListener(new ISelectionChangedListener() {

					public void selectionChanged(SelectionChangedEvent event) {
						handleSelectionChanged();
					}

				});
		Button newButton = new Button(mainComp, SWT.NONE);
		newButton.setText(Messages.RepositorySelectionDialog_0);
		newButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				handleCreateRepository();
			}
		});
		return mainComp;
	}

	protected void handleCreateRepository() {
		NewRepositoryLocationWizard wizard = new NewRepositoryLocationWizard();
		WizardDialog dialog = new WizardDialog(getParentShell(), wizard);
		dialog.create();
		dialog.getShell().setText(Messages.RepositorySelectionDialog_1);
		if (dialog.open() == Window.OK) {
			// Replacing the input with a new root reloads the tree, so the added location appears.
			this.repositoryTree.setInput(new RepositoriesRoot());
		}
	}

	@Override
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// Must come after super.createContents, because the OK button exists only once the button
		// bar is built. It stays disabled until a valid element is picked.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		setMessage(Messages.RepositorySelectionDialog_2);
		getShell().setText(Messages.RepositorySelectionDialog_2);
		return control;
	}

	protected void handleSelectionChanged() {

		selection = ((IStructuredSelection) repositoryTree.getSelection())
				.getFirstElement();
		// Null means an empty selection; any other node type is rejected.
		boolean valid = selection != null
				&& (selection instanceof RepositoryFolder || selection instanceof RepositoryLocation);
		if (valid) {
			setErrorMessage(null);
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		} else {
			setErrorMessage(Messages.RepositorySelectionDialog_4);
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}

	@Override
	protected void okPressed() {
		// Stores the selection before super.okPressed closes the dialog.
		setSelection((IStructuredSelection) this.repositoryTree.getSelection());
		super.okPressed();
	}

	private void setSelection(IStructuredSelection selection) {
		this.selection = selection.getFirstElement();
	}

	public Object getSelection() {
		return selection;
	}

}
