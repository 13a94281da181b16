/*
 * Stand-in for PDT's "PHP Script" launch tab (org.eclipse.php.debug.ui), which no registry serves:
 * the PHP executable of the launch (attribute ATTR_LOCATION) and, when enabled, the script file (its
 * workspace path, attribute ATTR_FILE, and its path in the file system, ATTR_FILE_FULL_PATH).
 */
package org.eclipse.php.internal.debug.ui.launching;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.php.internal.debug.core.launching.PHPExecutableLaunchDelegate;
import org.eclipse.php.internal.debug.ui.preferences.phps.NewPHPsComboBlock;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PHPExecutableLaunchTab extends AbstractLaunchConfigurationTab {

	private static final String LOCATION = "ATTR_LOCATION"; //$NON-NLS-1$
	private static final String FILE = "ATTR_FILE"; //$NON-NLS-1$
	private static final String FILE_FULL_PATH = "ATTR_FILE_FULL_PATH"; //$NON-NLS-1$

	protected boolean enableFileSelection = true;
	private boolean enableBreakpointSelection = true;
	/** Whether the option of debug information applies (PDT's option is not rebuilt). */
	protected boolean enableDebugInfoOption = true;
	/** The chooser of the PHP executable; a subclass may set its own before the controls are made. */
	protected NewPHPsComboBlock phpsComboBlock = new NewPHPsComboBlock();
	protected IPropertyChangeListener fPropertyChangeListener = event -> updateLaunchConfigurationDialog();
	private Text fileText;

	public void setEnableFileSelection(boolean enabled) {
		enableFileSelection = enabled;
	}

	public void setEnableBreakpointSelection(boolean enabled) {
		enableBreakpointSelection = enabled;
	}

	protected void setEnableDebugInfoOption(boolean enabled) {
		enableDebugInfoOption = enabled;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		createLocationComponent(composite);
		if (enableFileSelection) {
			new Label(composite, SWT.NONE).setText("PHP file:"); //$NON-NLS-1$
			fileText = new Text(composite, SWT.BORDER);
			fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			fileText.addModifyListener(e -> updateLaunchConfigurationDialog());
		}
		setControl(composite);
	}

	/** The controls that choose where the script runs: the PHP executable. */
	protected void createLocationComponent(Composite parent) {
		new Label(parent, SWT.NONE).setText("PHP executable:"); //$NON-NLS-1$
		phpsComboBlock.createControl(parent);
		phpsComboBlock.getControl().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		phpsComboBlock.addPropertyChangeListener(fPropertyChangeListener);
	}

	/** Sets the launch delegate of the configuration (the PHP executable's, which the launch type has). */
	protected void applyLaunchDelegateConfiguration(ILaunchConfigurationWorkingCopy configuration) {
	}

	/** The PHP executable of the preference or the PATH; none leaves the attribute unset. */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		try {
			configuration.setAttribute(LOCATION, PHPExecutableLaunchDelegate.getDefaultPhpExecutable());
		} catch (CoreException e) {
			configuration.setAttribute(LOCATION, (String) null);
		}
		configuration.setAttribute("firstLineBreakpoint", enableBreakpointSelection); //$NON-NLS-1$
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			phpsComboBlock.setPhpExecutable(configuration.getAttribute(LOCATION, "")); //$NON-NLS-1$
			if (fileText != null) {
				fileText.setText(configuration.getAttribute(FILE, "")); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(LOCATION, phpsComboBlock.getPhpExecutable());
		if (fileText != null) {
			String file = fileText.getText().trim();
			IResource resource = file.isEmpty() ? null : ResourcesPlugin.getWorkspace().getRoot().findMember(file);
			configuration.setAttribute(FILE, file);
			configuration.setAttribute(FILE_FULL_PATH, resource != null && resource.getLocation() != null
					? resource.getLocation().toOSString() : file);
		}
		// In this stub the call sets nothing, unlike PDT, which stores the delegate class there;
		// with that attribute unset, PHPLaunchDelegateProxy runs PHPExecutableLaunchDelegate.
		applyLaunchDelegateConfiguration(configuration);
	}

	/** Valid with a PHP executable set. */
	public boolean isValid(ILaunchConfiguration configuration) {
		setErrorMessage(null);
		try {
			String php = configuration.getAttribute(LOCATION, ""); //$NON-NLS-1$
			if (php.length() == 0) {
				setErrorMessage("No PHP executable"); //$NON-NLS-1$
				return false;
			}
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
			return false;
		}
		return true;
	}

	public String getName() {
		return "PHP Script"; //$NON-NLS-1$
	}
}
