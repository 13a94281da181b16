/*
 * A new-item wizard scoped to the framework's wizard category id. Previous and Next buttons are
 * forced on, and it uses its own dialog settings section named "ZendFrameworkWizard".
 */
package org.weldevex.php.framework.ui.wizards;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.internal.dialogs.NewWizard;

public class NewZendItemWizard extends NewWizard implements INewWizard {

	public static final String CATEGORY_ID = "org.weldevex.php.framework.category"; //$NON-NLS-1$

	/**
	 * Constructor for NewZendItemWizard
	 */
	public NewZendItemWizard() {
		super();
		setCategoryId(CATEGORY_ID);
		setForcePreviousAndNextButtons(true);
		setDialogSettings(new DialogSettings("ZendFrameworkWizard")); //$NON-NLS-1$		
	}

}
