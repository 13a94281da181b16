/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.dltk.internal.ui.wizards;

/** The texts of the new project wizard. */
public class NewWizardMessages {
	public static String ScriptProjectWizardSecondPage_operation_initialize = "Initializing the project..."; //$NON-NLS-1$
}
