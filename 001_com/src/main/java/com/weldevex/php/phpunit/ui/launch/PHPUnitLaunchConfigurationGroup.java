/*
 * Builds the PHPUnit launch dialog tabs in this order: the PHPUnit tab, the PHP executable tab,
 * arguments, environment and common. Each build flips PHPUnitElement.toggled while
 * PHPUnitLaunchConfigurationTab.flag is set.
 */
package com.weldevex.php.phpunit.ui.launch;

import com.weldevex.php.phpunit.model.elements.PHPUnitElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.EnvironmentTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.php.internal.debug.ui.launching.PHPDebugArgumentsTab;
import org.eclipse.php.internal.debug.ui.launching.PHPExecutableLaunchTab;

/**
 * PHPUnit launch configuration tabs.
 * 
 */
public class PHPUnitLaunchConfigurationGroup extends AbstractLaunchConfigurationTabGroup {

	public PHPUnitLaunchConfigurationGroup() {
	}

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		boolean flag = PHPUnitLaunchConfigurationTab.flag;
		// The list starts with room for three tabs and grows to hold all five; their order is the
		// order shown in the dialog.
		List<AbstractLaunchConfigurationTab> tabs = new ArrayList<AbstractLaunchConfigurationTab>(3);
		tabs.add(new PHPUnitLaunchConfigurationTab());
		PHPExecutableLaunchTab mainTab = new PHPExecutableLaunchTab();
		// File and breakpoint choices are turned off because the delegate always sets ATTR_FILE to
		// the runner script and firstLineBreakpoint to false.
		mainTab.setEnableFileSelection(false);
		mainTab.setEnableBreakpointSelection(false);
		tabs.add(mainTab);
		PHPDebugArgumentsTab argumentsTab = new PHPDebugArgumentsTab();
		argumentsTab.setLaunchConfigurationDialog(dialog);
		tabs.add(argumentsTab);
		EnvironmentTab environmentTab = new EnvironmentTab();
		environmentTab.setLaunchConfigurationDialog(dialog);
		tabs.add(environmentTab);
		tabs.add(new CommonTab());
		AbstractLaunchConfigurationTab[] abstractLaunchConfigurationTabs = new AbstractLaunchConfigurationTab[tabs.size()];
		tabs.toArray(abstractLaunchConfigurationTabs);
		setTabs(abstractLaunchConfigurationTabs);
		// Each call while flag is set inverts toggled, so two builds bring it back to its first
		// value.
		if (flag) {
			PHPUnitElement.toggled = PHPUnitElement.toggled == true
					? false
					: true;
		}
	}
}
