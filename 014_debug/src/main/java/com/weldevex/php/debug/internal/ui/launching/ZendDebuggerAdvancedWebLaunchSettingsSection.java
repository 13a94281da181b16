/*
 * Adds a source-location radio group below the inherited web launch settings and keeps it in step
 * with the launch attribute "debugNoRemote". createSection builds the widgets, so it has to run
 * before initialize or performApply touch the two buttons. initialize reads the attribute into the
 * radios, performApply writes the server radio's state back, and setDefaults stores false.
 */
package com.weldevex.php.debug.internal.ui.launching;

import com.weldevex.php.debug.internal.ui.DebugUIMessages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.internal.ui.SWTFactory;
import org.eclipse.php.internal.debug.ui.launching.AbstractPHPLaunchConfigurationDebuggerTab;
import org.eclipse.php.internal.debug.ui.launching.ZendDebuggerWebLaunchSettingsSection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Extends the inherited web launch settings section, so the new group comes after the base widgets
 * in the same parent.
 */
public class ZendDebuggerAdvancedWebLaunchSettingsSection extends
		ZendDebuggerWebLaunchSettingsSection {

	private Group sourceLocationGroup;
	private Button sourcesLocal;
	private Button sourcesServer;

	@Override
	public void createSection(Composite parent,
			AbstractPHPLaunchConfigurationDebuggerTab.WidgetListener widgetListener) {
		super.createSection(parent, widgetListener);
		createSourceLocationGroup(parent);
	}

	@Override
	public void initialize(ILaunchConfiguration configuration) {
		super.initialize(configuration);

		try {
			// A missing attribute reads as false, which selects sourcesLocal; true selects
			// sourcesServer, so exactly one radio is on.
			boolean localCopy = configuration.getAttribute("debugNoRemote",
					false);
			sourcesLocal.setSelection(!localCopy);
			sourcesServer.setSelection(localCopy);
		} catch (CoreException e) {
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		super.performApply(configuration);

		// The attribute tracks the server radio: selected means true.
		boolean value = sourcesServer.getSelection();
		try {
			// Writes only on a real change: an existing attribute is overwritten only when it
			// differs, and a missing one is added only for true, so false with no attribute stays
			// absent and still reads back as false.
			if (configuration.hasAttribute("debugNoRemote")
					&& (value != configuration.getAttribute("debugNoRemote",
							false))) {
				configuration.setAttribute("debugNoRemote", value);
			} else if (!configuration.hasAttribute("debugNoRemote") && value) {
				configuration.setAttribute("debugNoRemote", value);
			}
		} catch (CoreException e) {

		}
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		super.setDefaults(configuration);
		// Stores false explicitly, which initialize maps to the local radio.
		configuration.setAttribute("debugNoRemote", false);
	}

	private void createSourceLocationGroup(Composite parent) {
		// The group fills the parent's width, and its single-column layout stacks the label above
		// the two radios.
		sourceLocationGroup = new Group(parent, SWT.NONE);
		sourceLocationGroup.setLayout(new GridLayout(1, false));
		sourceLocationGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sourceLocationGroup
				.setText(DebugUIMessages.ExtendedPHPServerAdvancedTab_0);
		Label label = new Label(sourceLocationGroup, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(data);
		label.setText(DebugUIMessages.ExtendedPHPServerAdvancedTab_1);
		sourcesServer = SWTFactory.createRadioButton(sourceLocationGroup,
				DebugUIMessages.ExtendedPHPServerAdvancedTab_2);
		sourcesLocal = SWTFactory.createRadioButton(sourceLocationGroup,
				DebugUIMessages.ExtendedPHPServerAdvancedTab_3);
		// Both radios report to widgetListener, so changing the choice is reported to the same
		// listener as the section's other controls.
		sourcesLocal.addSelectionListener(widgetListener);
		sourcesServer.addSelectionListener(widgetListener);
	}
}
