/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: the tree of repository locations and folders.
 */
package org.eclipse.team.svn.ui.repository;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

public class RepositoryTreeViewer extends TreeViewer {

	public RepositoryTreeViewer(Composite parent, int style) {
		super(parent, style);
	}
}
