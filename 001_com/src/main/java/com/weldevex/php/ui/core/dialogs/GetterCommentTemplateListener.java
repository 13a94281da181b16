/*
 * On selection, asks the owning GettersSettersDialog to open the code template whose id is the
 * getter comment template string.
 */
package com.weldevex.php.ui.core.dialogs;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class GetterCommentTemplateListener extends SelectionAdapter {
	
	final GettersSettersDialog owner;

	GetterCommentTemplateListener(GettersSettersDialog owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {
		owner.openCodeTemplate("org.eclipse.php.ui.editor.templates.php.codetemplates.gettercomment"); //$NON-NLS-1$
	}

	
}
