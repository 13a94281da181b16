/*
 * Stand-in for PDT's PHP script arguments tab (org.eclipse.php.debug.ui), which no registry serves:
 * the arguments given to the PHP executable.
 */
package org.eclipse.php.internal.debug.ui.launching;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.php.internal.debug.core.launching.PHPExecutableLaunchDelegate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PHPDebugArgumentsTab extends AbstractLaunchConfigurationTab {

	private Text argumentsText;

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		new Label(composite, SWT.NONE).setText("PHP script arguments:"); //$NON-NLS-1$
		argumentsText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		argumentsText.setLayoutData(new GridData(GridData.FILL_BOTH));
		argumentsText.addModifyListener(e -> updateLaunchConfigurationDialog());
		setControl(composite);
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(PHPExecutableLaunchDelegate.ATTR_PHP_ARGUMENTS, (String) null);
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			argumentsText.setText(configuration.getAttribute(PHPExecutableLaunchDelegate.ATTR_PHP_ARGUMENTS, "")); //$NON-NLS-1$
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(PHPExecutableLaunchDelegate.ATTR_PHP_ARGUMENTS, argumentsText.getText().trim());
	}

	public String getName() {
		return "Arguments"; //$NON-NLS-1$
	}
}
