/*
 * Stand-in for PDT server UI's "Advanced" tab of a PHP web launch (org.eclipse.php.server.ui), which
 * no registry serves: the tab's controls are its extension's (PDT's own options are not rebuilt).
 */
package org.eclipse.php.internal.server.ui.launching;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class PHPServerAdvancedTab extends AbstractLaunchConfigurationTab {

	/** Updates the launch dialog when an extension's control is chosen. */
	protected SelectionListener listener = SelectionListener.widgetSelectedAdapter(e -> updateLaunchConfigurationDialog());

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		createExtensionControls(composite);
		setControl(composite);
	}

	protected void createExtensionControls(Composite composite) {
	}

	protected boolean isValidExtension(ILaunchConfiguration launchConfig) {
		return true;
	}

	protected void applyExtension(ILaunchConfigurationWorkingCopy configuration) {
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		applyExtension(configuration);
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	}

	public boolean isValid(ILaunchConfiguration launchConfig) {
		return isValidExtension(launchConfig);
	}

	public String getName() {
		return "Advanced"; //$NON-NLS-1$
	}
}
