/*
 * Tree dialog over workspace resources that adds a labelled text field for typing a path.
 * Selecting in the tree writes the first selected resource's project-relative path into the field
 * and drops any typed path; typing a path selects the matching member of the input container, or
 * clears the tree selection, and records the typed path. computeResult returns the recorded typed
 * path if there is one, otherwise the base dialog's tree selection. setLabel must be called before
 * the contents are created, since SWT rejects a null label text.
 */
package com.weldevex.php.phpunit.ui.launch;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

public class AnyResourceTreeSelectionDialog extends ElementTreeSelectionDialog {
	Text pathText;
	// guards against the tree and the text field updating each other in a loop
	boolean updating;
	TreeViewer treeViewer;
	/**
	 * Null means the tree selection is the result; otherwise a one-element list with the typed
	 * path.
	 */
	List<IPath> selectedPaths;
	private String label;

	public AnyResourceTreeSelectionDialog(Shell parent,
			ILabelProvider labelProvider, ITreeContentProvider contentProvider) {
		super(parent, labelProvider, contentProvider);
	}

	@Override
	protected TreeViewer createTreeViewer(Composite parent) {
		this.treeViewer = super.createTreeViewer(parent);
		this.treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				if (updating) return;
				updating = true;
				try {
					IStructuredSelection selection = (IStructuredSelection)event.getSelection();
					// An empty selection blanks the field; only the first element is used, and it
					// must be an IResource.
					String path = selection.isEmpty() ? "" : ((IResource)selection.getFirstElement()).getProjectRelativePath().toPortableString();
					pathText.setText(path);
					// Dropping the typed path makes the tree choice the result again.
					selectedPaths = null;
				} finally {
					updating = false;
				}
			}
		});
		
		// Added to the same parent after the tree, so the label and field follow it in the
		// parent's layout.
		new Label(parent, SWT.BORDER).setText(label);
		pathText = new Text(parent, SWT.BORDER);
		pathText.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, true, false));
		pathText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (updating) return;
				updating = true;
				try {
					String text = pathText.getText();
					// Resolved against the input container, which must be an IContainer; for
					// example "tests/FooTest.php" is looked up under that container.
					IPath path = new Path(text);
					IResource member = ((IContainer)treeViewer.getInput()).findMember(path);
					if (member != null) {
						treeViewer.setSelection(new StructuredSelection(member));
						if (PHPUnitLaunchConfigurationTab.flag)
							treeViewer.setSelection(StructuredSelection.EMPTY);
					} else {
						treeViewer.setSelection(StructuredSelection.EMPTY);
					}
					// Recorded even when no member matched, so a path that does not exist can
					// still be returned.
					selectedPaths = Collections.singletonList(path);
				} finally {
					updating = false;
				}
			}
		});
		
		return this.treeViewer;
	}
	
	@Override
	protected void computeResult() {
		// A typed path takes precedence over whatever the tree shows.
		if (selectedPaths != null) {
			setResult(selectedPaths);
			if (!PHPUnitLaunchConfigurationTab.flag)
				return;			
		}
		super.computeResult();
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
