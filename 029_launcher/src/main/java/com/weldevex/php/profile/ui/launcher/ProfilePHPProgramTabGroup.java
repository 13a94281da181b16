/*
 * Supplies the tabs for a PHP executable profiling launch dialog: an executable tab subclass with
 * an added debugger check, then the common tab. The subclass accepts a configuration only if the
 * parent validation passes and the selected debugger id matches the Zend debugger id, otherwise it
 * sets an error message.
 */
package com.weldevex.php.profile.ui.launcher;

import com.weldevex.php.debug.internal.ui.launching.ExtendedPHPExecutableLaunchTab;
import com.weldevex.php.profile.ui.PHPProfileUIMessages;

import java.util.ArrayList;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;

public class ProfilePHPProgramTabGroup extends AbstractLaunchConfigurationTabGroup {

	public ProfilePHPProgramTabGroup() {
		super();
	}

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {

		ArrayList tabs = new ArrayList(2);
		tabs.add(new ExtendedProfilePHPExecutableLaunchTab());
		tabs.add(new CommonTab());

		// The array is sized from the list so toArray fills it in place, and the list order
		// becomes the dialog's tab order.
		AbstractLaunchConfigurationTab[] mArray = new AbstractLaunchConfigurationTab[tabs.size()];
		tabs.toArray(mArray);

		setTabs(mArray);

	}

	class ExtendedProfilePHPExecutableLaunchTab extends ExtendedPHPExecutableLaunchTab {
		
		// Profiling is only supported with the Zend debugger selected
		public boolean isValid(ILaunchConfiguration launchConfig) {
			// Parent validation runs first, so its own error message stands when it fails.
			boolean validExtension=super.isValid(launchConfig);
			if (!validExtension) {
				return false;
			}
			
			String selectedDebuggerIndex = phpsComboBlock.getSelectedDebuggerId();
			// The id is compared ignoring case.
			if (!selectedDebuggerIndex.equalsIgnoreCase("org.eclipse.php.debug.core.zendDebugger")) { //$NON-NLS-1$
				setErrorMessage(PHPProfileUIMessages.getString("ProfilePHPWebServerTabGroup_0")); //$NON-NLS-1$
				return false;
			}
			
			return true;
		}
	}
}
