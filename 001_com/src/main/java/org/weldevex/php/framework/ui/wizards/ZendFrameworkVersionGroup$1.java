package org.weldevex.php.framework.ui.wizards;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.php.internal.ui.preferences.IStatusChangeListener;

/**
 * Ignores every status change, so validation results from the block are never shown.
 */
class ZendFrameworkVersionGroup$1 implements IStatusChangeListener {
	final ZendFrameworkVersionGroup group;

	ZendFrameworkVersionGroup$1(ZendFrameworkVersionGroup group) {
		this.group = group;
	}

	public void statusChanged(IStatus status) {
	}
}
