/*
 * Stand-in for PDT debug UI's section of its debugger on a PHP web launch's debugger tab
 * (org.eclipse.php.debug.ui), which no registry serves; a section is registered at
 * org.eclipse.php.debug.ui.debuggerLaunchSettingsSections (<section id="..." debuggerId="..."
 * launchTypeId="..." class="..."/>). PDT's own settings of the section are not rebuilt.
 */
package org.eclipse.php.internal.debug.ui.launching;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Composite;

public class ZendDebuggerWebLaunchSettingsSection {

	protected AbstractPHPLaunchConfigurationDebuggerTab.WidgetListener widgetListener;

	public void createSection(Composite parent, AbstractPHPLaunchConfigurationDebuggerTab.WidgetListener widgetListener) {
		this.widgetListener = widgetListener;
	}

	public void initialize(ILaunchConfiguration configuration) {
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	}
}
