/*
 * Stand-in for PDT debug UI's section of a debugger's settings (org.eclipse.php.debug.ui), which no
 * registry serves: shown on the debugger page of a PHP server or executable.
 */
package org.eclipse.php.internal.debug.ui.wizards;

public interface IDebuggerSettingsSection {

	boolean performOK();

	boolean performCancel();

	void validate();

	boolean canTest();

	/** Tests the settings (the debugger's connection). */
	void performTest();
}
