/*
 * Stand-in for Subversive (org.eclipse.team.svn.ui), which no registry serves: the content of the repository tree, from the
 * nodes' workbench adapters.
 */
package org.eclipse.team.svn.ui.repository.model;

import org.eclipse.team.svn.ui.repository.RepositoryTreeViewer;
import org.eclipse.ui.model.WorkbenchContentProvider;

public class RepositoryContentProvider extends WorkbenchContentProvider {

	public RepositoryContentProvider(RepositoryTreeViewer viewer) {
	}
}
