/*
 * Stand-in for the Data Tools Platform (DTP) SQL editor's "Database Development" perspective, which
 * no registry serves: the Data Source Explorer beside the editors.
 */
package org.eclipse.datatools.connectivity.ui.dse;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class DatabasePerspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		layout.addView(DataSourceExplorerView.ID, IPageLayout.LEFT, 0.3f, layout.getEditorArea());
	}
}
