package org.weldevex.php.framework.ui.wizards;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class ZendFrameworkVersionConfigurationBlock$1 implements SelectionListener {
	final ZendFrameworkVersionConfigurationBlock block;

	ZendFrameworkVersionConfigurationBlock$1(ZendFrameworkVersionConfigurationBlock block) {
		this.block = block;
	}

	/**
	 * Pushes the newly shown combo text back into the stored preference on each selection.
	 */
	public void widgetSelected(SelectionEvent e) {
		String version = block.versionCombo.getText();
		block.setVersion(version);
	}

	/**
	 * Default selection, such as pressing Enter, changes nothing.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
