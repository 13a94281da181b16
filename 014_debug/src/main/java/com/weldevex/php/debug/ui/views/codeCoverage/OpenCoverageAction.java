/*
 * Coverage view action that opens coverage for the current selection. updateSelection must run
 * first, since run works on the element it stores. run passes CodeCoverageActionGroup a source
 * module when one resolves, and otherwise the raw element.
 */
package com.weldevex.php.debug.ui.views.codeCoverage;

import com.weldevex.php.debug.internal.ui.DebugUIMessages;
import com.weldevex.php.debug.ui.DebugUiPlugin;

import org.eclipse.dltk.core.ISourceModule;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.core.PHPToolkitUtil;

public class OpenCoverageAction extends Action {
	private CodeCoverageActionGroup group;
	/**
	 * Holds the first element of the last structured selection; null for a non-structured or empty
	 * selection.
	 */
	private Object element;

	public OpenCoverageAction(CodeCoverageActionGroup group) {
		super(DebugUIMessages.OpenCoverageAction_0,
				 DebugUiPlugin.getImageDescriptor("obj16/cov_statistic_co.gif"));
		this.group = group;
	}

	@Override
	public void run() {
		// If no source module resolves, the raw element is handed to the group instead, so the
		// group must handle both kinds.
		ISourceModule fileData = PHPToolkitUtil.getSourceModule(element);
		if (fileData != null) {
			group.showCoverage(fileData);
		} else {
			group.showCoverage(element);
		}
	}

	public void updateSelection(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sSelection = (IStructuredSelection) selection;
			// Only the first element counts; in a multi-selection the rest are ignored.
			element = sSelection.getFirstElement();
		} else {
			element = null;
		}
	}
}
