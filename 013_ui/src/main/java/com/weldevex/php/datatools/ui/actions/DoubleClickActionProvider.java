/*
 * Makes the navigator's Open action, such as a double-click, show the selected table in the data
 * tools table data editor. init builds the action from the viewer's workbench site, and
 * fillActionBars registers it as the global Open handler. If the editor cannot open, the failure
 * is written to the data UI plugin log instead of being thrown.
 */
package com.weldevex.php.datatools.ui.actions;

import org.eclipse.datatools.modelbase.sql.tables.Table;
import org.eclipse.datatools.sqltools.data.internal.ui.DataUIPlugin;
import org.eclipse.datatools.sqltools.data.internal.ui.editor.TableDataEditorInput;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.navigator.ICommonViewerSite;
import org.eclipse.ui.navigator.ICommonViewerWorkbenchSite;

public class DoubleClickActionProvider extends CommonActionProvider {
	private OpenPropertyAction openAction;

	public static class OpenPropertyAction extends Action {
		/**
		 * The page passed to the constructor is not kept; run looks up the active page on its own.
		 */
		private final ISelectionProvider selectionProvider;

		public OpenPropertyAction(IWorkbenchPage page, ISelectionProvider selectionProvider) {
			this.selectionProvider = selectionProvider;
		}

		@Override
		public void run() {
			final TreeSelection selection = (TreeSelection) selectionProvider.getSelection();
			// The first selected element must be a Table for this cast to succeed.
			final Table table = (Table) selection.getFirstElement();

			final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				page.openEditor(new TableDataEditorInput(table), "org.eclipse.datatools.sqltools.data.internal.ui.editor.tableDataEditor");
			} catch (PartInitException e) {
				DataUIPlugin.getDefault().writeLog(4, 0, e.getMessage(), e);
			}

			super.run();
		}
	}

	@Override
	public void init(ICommonActionExtensionSite site) {
		ICommonViewerSite viewSite = site.getViewSite();
		// Only a workbench-backed viewer site gets an action; for any other site openAction stays
		// null.
		if (viewSite instanceof ICommonViewerWorkbenchSite) {
			ICommonViewerWorkbenchSite vSite = (ICommonViewerWorkbenchSite) viewSite;

			openAction = new OpenPropertyAction(vSite.getPage(), vSite.getSelectionProvider());

		}
		super.init(site);
	}

	@Override
	public void fillActionBars(IActionBars actionBars) {
		// The handler is registered only while the action is enabled.
		if (openAction.isEnabled()) {
			actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", openAction);
		}

		super.fillActionBars(actionBars);
	}
}
