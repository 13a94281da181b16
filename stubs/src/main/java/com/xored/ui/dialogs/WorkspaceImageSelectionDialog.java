/*
 * Stand-in for the Xored web tools library, which no registry serves: only the members this project
 * calls.
 */
package com.xored.ui.dialogs;

import com.xored.core.util.IRelativePathHandler;

import org.eclipse.swt.widgets.Shell;

/**
 * Chooses a workspace image file.
 */
public class WorkspaceImageSelectionDialog extends WorkspaceFileSelectionDialog {

	public WorkspaceImageSelectionDialog(Shell parent, IRelativePathHandler pathHandler) {
		super(parent, pathHandler);
		setDefaultFilter("Images"); //$NON-NLS-1$
	}
}
