/*
 * Property test that decides whether an iOS action applies to the selected project or resource. A
 * project is taken as it is, while any other resource counts only if it is the iOS platform folder
 * of its project. A project with the IOS nature returns true whatever value is expected. A web
 * mobile or hybrid app project yields whether the iOS platform is available in it, and that result
 * is compared with the expected Boolean. Any other receiver keeps false before the comparison.
 */
package com.weldevex.php.ccm.internal.ui.macosx;

import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.ui.MobileUI;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class IOSAvailabilityTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean value = false;
		IProject project = null;
		try {
			if (receiver instanceof IProject) {
				project = (IProject) receiver;
			} else if (receiver instanceof IResource) {
				IResource resource = (IResource) receiver;
				project = resource.getProject();
				PlatformService service = new PlatformService(SupportedPlatform.IOS);
				IFolder platformFolder = service.getPlatformFolder(project);
				if (!resource.equals(platformFolder)) {
					return false;
				}
			}
			if (project != null) {
				// A mobile project qualifies only if the iOS platform is available in it.
				if (project.hasNature("com.weldevex.php.ccm.core.WebMobileNature") //$NON-NLS-1$
						|| project.hasNature("org.eclipse.thym.core.HybridAppNature")) { //$NON-NLS-1$
					PlatformService service = new PlatformService(SupportedPlatform.IOS);
					value = service.isAvailable(project);
				} else if (project.hasNature("com.weldevex.php.ccm.core.IOSNature")) { //$NON-NLS-1$
					return true;
				}
			}
		} catch (CoreException e) {
			MobileUI.logError(e);
		}
		// expectedValue must be a Boolean, since it is cast without a check.
		if (value == ((Boolean) expectedValue).booleanValue()) {
			return true;
		}
		return false;
	}
}
