/*
 * Property tester that reports whether Android is available for a project, compared against the
 * expected Boolean. A project receiver is checked directly, while another resource only counts
 * when it is that project's Android platform folder. Availability comes from PlatformService for
 * Android and is computed only for mobile-nature projects. Any other case leaves the value false,
 * and a CoreException is logged with the value unchanged.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.ui.MobileUI;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class AndroidAvailabilityTester extends PropertyTester {

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
     * java.lang.String, java.lang.Object[], java.lang.Object)
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        // Stays false for receivers that are neither projects nor resources, and for projects
        // without a mobile nature.
        boolean value = false;
        IProject project = null;
        try {
            if (receiver instanceof IProject) {
                project = (IProject)receiver;
            } else if (receiver instanceof IResource) {
                IResource resource = (IResource)receiver;
                project = resource.getProject();
                PlatformService service = new PlatformService(SupportedPlatform.ANDROID);
                IFolder platformFolder = service.getPlatformFolder(project);
                if(!resource.equals(platformFolder)){
                    return false;
                }
            }
            // Availability is checked only for mobile projects (web mobile or hybrid nature).
            if (project != null && (project.hasNature("com.weldevex.php.ccm.core.WebMobileNature") //$NON-NLS-1$
                    || project.hasNature("org.eclipse.thym.core.HybridAppNature"))) { //$NON-NLS-1$
                PlatformService service = new PlatformService(SupportedPlatform.ANDROID);
                value = service.isAvailable(project);
            }
        } catch (CoreException e) {
            MobileUI.logError(e);
        }
        // expectedValue must be a Boolean. For example, a non-mobile project gives false, so the
        // test passes when false is expected.
        if (value == ((Boolean)expectedValue).booleanValue()) {
            return true;
        } else {
            return false;
        }
    }
}
