/*
 * Stand-in for PDT debug core's delegate of PHP script launches (org.eclipse.php.debug.core), which no
 * registry serves: hands the launch to the delegate whose class the launch tab chose (attribute
 * configurationDelegateClass), else to the PHP executable launch.
 */
package org.eclipse.php.internal.debug.core.launching;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.php.internal.debug.core.PHPDebugPlugin;
import org.eclipse.php.internal.debug.core.preferences.PHPDebugCorePreferenceNames;

public class PHPLaunchDelegateProxy implements ILaunchConfigurationDelegate {

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		getConfigurationDelegate(configuration).launch(configuration, mode, launch, monitor);
	}

	/** The chosen delegate, loaded as the class of the launch type's own delegate loads classes. */
	protected ILaunchConfigurationDelegate getConfigurationDelegate(ILaunchConfiguration configuration)
			throws CoreException {
		String name = configuration.getAttribute(PHPDebugCorePreferenceNames.CONFIGURATION_DELEGATE_CLASS, ""); //$NON-NLS-1$
		if (name.isEmpty()) {
			return new PHPExecutableLaunchDelegate();
		}
		try {
			return (ILaunchConfigurationDelegate) getClass().getClassLoader().loadClass(name)
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new CoreException(new Status(IStatus.ERROR, PHPDebugPlugin.ID, "No launch delegate " + name, e)); //$NON-NLS-1$
		}
	}
}
