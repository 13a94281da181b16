/*
 * Stand-in for the PHP Development Tools (PDT) UI, which no registry serves: only the members this
 * project calls.
 */
package org.eclipse.php.internal.ui;

/** The texts of the PDT wizards that this project shows. */
public class PHPUIMessages {
	/**
	 * These are fixed English texts in this stub; PDT's PHPUIMessages is an NLS class that loads
	 * them from its message bundle.
	 */
	public static String LayoutGroup_OptionBlock_Title = "Content"; //$NON-NLS-1$
	public static String PHPFileCreationWizardPage_10 = "Source folder is not specified"; //$NON-NLS-1$
	public static String PHPFileCreationWizardPage_11 = "Source folder does not exist"; //$NON-NLS-1$
	public static String PHPFileCreationWizardPage_12 = "Project is not open"; //$NON-NLS-1$
	public static String PHPProjectCreationWizard_Page2Title = "PHP Include Path"; //$NON-NLS-1$
	public static String PHPProjectCreationWizard_Page2Description = "Configure the project's include path"; //$NON-NLS-1$
}
