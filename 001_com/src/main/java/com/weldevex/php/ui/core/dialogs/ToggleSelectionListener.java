/*
 * Maps the combo selection to the owner's boolean-is-prefix setting: index 1 turns it on, and any
 * other index, including -1 for none, turns it off.
 */
package com.weldevex.php.ui.core.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

class ToggleSelectionListener extends SelectionAdapter {
	
	final GettersSettersDialog owner;
	private final Combo combo;

	ToggleSelectionListener(GettersSettersDialog owner, Combo combo) {
		this.owner = owner;
		this.combo = combo;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.setBooleanIsPrefix(combo.getSelectionIndex() == 1);
	}
}
