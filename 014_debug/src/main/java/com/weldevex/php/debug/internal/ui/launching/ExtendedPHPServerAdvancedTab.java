/*
 * Adds to the server's advanced launch tab a group of two radios that choose whether debug sources
 * are taken from the server or from local copies. The choice is stored as the boolean
 * "debugNoRemote", which is true when the server radio is selected. initializeFrom reads the
 * attribute with false as the default, and setDefaults writes false. applyExtension writes only
 * when the value differs from the stored one, or when the attribute is absent and the value is
 * true.
 */
package com.weldevex.php.debug.internal.ui.launching;

import com.weldevex.php.debug.internal.ui.DebugUIMessages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.php.internal.server.ui.launching.PHPServerAdvancedTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ExtendedPHPServerAdvancedTab extends PHPServerAdvancedTab {
	
	/**
	 * Both radios are created in createExtensionControls; the other methods use them without a
	 * null check.
	 */
	private Button sourcesLocal;
	private Button sourcesServer;

	protected void createExtensionControls(Composite composite) {

		Group group = new Group(composite, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		group.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gd);
		group.setText(DebugUIMessages.ExtendedPHPServerAdvancedTab_0);

		Label label = new Label(group, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);
		label.setText(DebugUIMessages.ExtendedPHPServerAdvancedTab_1);

		sourcesServer = createRadioButton(group, DebugUIMessages.ExtendedPHPServerAdvancedTab_2);
		sourcesLocal = createRadioButton(group, DebugUIMessages.ExtendedPHPServerAdvancedTab_3);

		// Both radios share the inherited listener.
		sourcesLocal.addSelectionListener(listener);
		sourcesServer.addSelectionListener(listener);

	}
	
	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		super.initializeFrom(configuration);
		try {
			// True selects the server radio; false or absent selects the local one. A read error
			// is ignored and the radios keep their state.
			boolean localCopy = configuration.getAttribute("debugNoRemote", false);
			sourcesLocal.setSelection(!localCopy);
			sourcesServer.setSelection(localCopy);
		} catch (CoreException e) {
		}
		// The result is discarded.
		isValid(configuration);
	}

	/**
	 * Every selection is valid, since exactly one of the two radios holds the value.
	 */
	protected boolean isValidExtension(ILaunchConfiguration launchConfig) {
		return true;
	}
	
	protected void applyExtension(ILaunchConfigurationWorkingCopy configuration) {
		try {
			boolean value = sourcesServer.getSelection();
			// Example: with the attribute absent and the local radio selected, nothing is written,
			// because reading absent already yields false.
			if (configuration.hasAttribute("debugNoRemote") && value != configuration.getAttribute("debugNoRemote", false)) {
				configuration.setAttribute("debugNoRemote", value);
			} else if (!configuration.hasAttribute("debugNoRemote") && value) {
				// if we don't have the attribute, but its true, lets tell the config about it.
				configuration.setAttribute("debugNoRemote", value);
			}
		} catch (CoreException e) {
		}
	}
	
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		super.setDefaults(configuration);
		// Defaults to local sources.
		configuration.setAttribute("debugNoRemote", false);
	}

}
