/*
 * Stand-in for the application server deployment plug-ins, which are not to be had: only the members
 * this project calls. The descriptor is a plain deployment.xml in the project, read and written with
 * the JDK DOM.
 */
package org.weldevex.php.zendserver.deployment.core.descriptor;

import org.weldevex.php.zendserver.deployment.core.internal.descriptor.Feature;

public interface DeploymentDescriptorPackage {
	Feature DEPENDENCIES_ZENDFRAMEWORK2 = new Feature("dependencies/required/zendframework2");
}
