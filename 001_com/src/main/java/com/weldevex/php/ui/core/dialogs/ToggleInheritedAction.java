/*
 * A toolbar check action that toggles whether the OverrideMethodDialog shows inherited members. It
 * reaches the dialog through its DialogHolder and starts in the dialog's current state.
 */
package com.weldevex.php.ui.core.dialogs;

import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.ZendPhpUiImages;

import org.eclipse.jface.action.Action;

class ToggleInheritedAction extends Action {

	private boolean checked;
	final DialogHolder owner;

	public ToggleInheritedAction(DialogHolder owner) {
		this.owner = owner;
		setToolTipText(PHPUIMessages.getString("OverrideMethodDialog_4")); //$NON-NLS-1$
		setImageDescriptor(ZendPhpUiImages.SHOW_INHERITED_DESC);
		checked = getDialog().isShowInherited();
		setChecked(checked);
	}

	private OverrideMethodDialog getDialog() {
		return (OverrideMethodDialog) owner.getDialog();
	}

	/**
	 * The checked elements are saved before the switch and applied again after it, so the user's
	 * checks carry across.
	 */
	public void run() {
		Object[] checkedElements = getDialog().getTreeViewer().getCheckedElements();
		checked = !checked;
		setChecked(checked);
		getDialog().setShowInherited(checked);
		getDialog().getTreeViewer().setCheckedElements(checkedElements);
	}
}
