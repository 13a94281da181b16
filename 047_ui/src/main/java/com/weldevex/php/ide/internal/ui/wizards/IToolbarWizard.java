package com.weldevex.php.ide.internal.ui.wizards;

import org.eclipse.swt.widgets.Composite;

/**
 * A wizard whose pages start with a toolbar area that the wizard fills.
 */
public interface IToolbarWizard {

	/**
	 * pageName picks the entry shown as checked. The wizard may add nothing at all.
	 */
	void createToolbarArea(Composite parent, String pageName);
}
