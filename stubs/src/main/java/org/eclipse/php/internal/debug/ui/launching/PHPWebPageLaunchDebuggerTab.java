/*
 * Stand-in for PDT debug UI's "Debugger" tab of a PHP web page launch (org.eclipse.php.debug.ui), which
 * no registry serves: the sections registered at org.eclipse.php.debug.ui.debuggerLaunchSettingsSections
 * for the launch's debugger (the stand-in's one debugger) and the launch type, which keep their settings
 * in the launch configuration.
 */
package org.eclipse.php.internal.debug.ui.launching;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.debug.core.preferences.PHPDebugCorePreferenceNames;
import org.eclipse.php.internal.debug.ui.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class PHPWebPageLaunchDebuggerTab extends AbstractPHPLaunchConfigurationDebuggerTab {

	public static final String ID = "org.eclipse.php.debug.ui.webPageDebuggerTab"; //$NON-NLS-1$

	private final List<ZendDebuggerWebLaunchSettingsSection> sections = new ArrayList<ZendDebuggerWebLaunchSettingsSection>();

	public PHPWebPageLaunchDebuggerTab(String launchTypeId) {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
				"org.eclipse.php.debug.ui.debuggerLaunchSettingsSections")) { //$NON-NLS-1$
			if (PHPDebugPlugin.getCurrentDebuggerId().equals(element.getAttribute("debuggerId")) //$NON-NLS-1$
					&& launchTypeId.equals(element.getAttribute("launchTypeId"))) { //$NON-NLS-1$
				try {
					sections.add((ZendDebuggerWebLaunchSettingsSection) element.createExecutableExtension("class")); //$NON-NLS-1$
				} catch (CoreException e) {
					Logger.logException(e);
				}
			}
		}
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		for (ZendDebuggerWebLaunchSettingsSection section : sections) {
			section.createSection(composite, new WidgetListener());
		}
		setControl(composite);
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(PHPDebugCorePreferenceNames.PHP_DEBUGGER_ID, PHPDebugPlugin.getCurrentDebuggerId());
		sections.forEach(section -> section.setDefaults(configuration));
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		sections.forEach(section -> section.initialize(configuration));
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		sections.forEach(section -> section.performApply(configuration));
	}

	public String getName() {
		return "Debugger"; //$NON-NLS-1$
	}

	@Override
	public String getId() {
		return ID;
	}
}
