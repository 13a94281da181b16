/*
 * Answers a Boolean expression-framework property saying whether a subclass's Windows Phone
 * platform applies to a project or resource. A non-project resource passes only if it equals the
 * platform folder that PlatformService reports for its project. The project's natures then decide
 * whether PlatformService.isAvailable supplies the value.
 */
package com.weldevex.php.ccm.internal.ui.win32;

import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.ui.MobileUI;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public abstract class AbstractWPTester extends PropertyTester {
	
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		if (!isAvailable()) {
			// This reports the property as false: an expectation of true fails and an expectation
			// of false passes.
			return !(Boolean)expectedValue;
		}
		boolean value = false;
		IProject project = null;
		try {
			if (receiver instanceof IProject) {
				project = (IProject) receiver;
			} else if (receiver instanceof IResource) {
				IResource resource = (IResource) receiver;
				project = resource.getProject();
				PlatformService service = new PlatformService(getPlatform());
				IFolder platformFolder = service.getPlatformFolder(project);
				if (!resource.equals(platformFolder)) {
					return false;
				}
			}
			
			if (project != null) {
				if (project.hasNature("com.weldevex.php.ccm.core.WebMobileNature") //$NON-NLS-1$
						|| project.hasNature("org.eclipse.thym.core.HybridAppNature")) { //$NON-NLS-1$
					PlatformService service = new PlatformService(getPlatform());
					value = service.isAvailable(project);
				} else if (project.hasNature("com.weldevex.php.ccm.core.WPNature")) { //$NON-NLS-1$
					// A project with the WP nature but neither hybrid nature fails whatever value
					// is expected.
					return false;
				}
			}
		} catch (CoreException e) {
			MobileUI.logError(e);
		}
		// Projects without a listed nature, non-resource receivers and a CoreException all leave
		// value false, so they match only an expectation of false.
		if (value == (Boolean) expectedValue) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @return supported platform
	 */
	protected abstract SupportedPlatform getPlatform();

	/**
	 * 
	 * @return true if OS supports given platform, else false.
	 */
	protected abstract boolean isAvailable();
}
