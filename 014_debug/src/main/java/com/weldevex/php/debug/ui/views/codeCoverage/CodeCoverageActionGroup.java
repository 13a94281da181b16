package com.weldevex.php.debug.ui.views.codeCoverage;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionGroup;

/**
 * The actions on the files of a code coverage section, in its context menu.
 */
public class CodeCoverageActionGroup extends ActionGroup {

	private final CodeCoverageSection section;
	private final OpenCoverageAction openCoverageAction;

	public CodeCoverageActionGroup(CodeCoverageSection section) {
		this.section = section;
		openCoverageAction = new OpenCoverageAction(this);
	}

	@Override
	public void setContext(ActionContext context) {
		super.setContext(context);
		// A null context clears the action's selection.
		openCoverageAction.updateSelection(context != null ? context.getSelection() : null);
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {
		// The only item. The section empties the menu before each showing, so it is added once per
		// showing.
		menu.add(openCoverageAction);
	}

	/** Shows the coverage of a file: a source module, or the coverage data of a file. */
	public void showCoverage(Object element) {
		section.showCoverage(element);
	}
}
