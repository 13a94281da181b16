/*
 * On selection, asks the owning DialogHolder to open the code template whose id is the override
 * comment template string.
 */
package com.weldevex.php.ui.core.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OverrideCommentTemplateListener extends SelectionAdapter {
	
	final DialogHolder owner;

	OverrideCommentTemplateListener(DialogHolder owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.openCodeTemplate("org.eclipse.php.ui.editor.templates.php.codetemplates.overridecomment"); //$NON-NLS-1$
	}
}
