/*
 * Stand-in for the application server deployment plug-ins, which are not to be had: only the members
 * this project calls. The descriptor is a plain deployment.xml in the project, read and written with
 * the JDK DOM.
 */
package org.weldevex.php.zendserver.deployment.core.descriptor;

import org.weldevex.php.zendserver.deployment.core.internal.descriptor.Feature;

public class DeploymentDescriptorFactory {

	public static Object createModelElement(Feature feature) {
		if (feature != DeploymentDescriptorPackage.DEPENDENCIES_ZENDFRAMEWORK2)
			throw new IllegalArgumentException(feature.path);
		return new IZendFramework2Dependency() {
			private String min;

			public String getMin() {
				return min;
			}

			public void setMin(String min) {
				this.min = min;
			}
		};
	}

	public static Feature getFeature(Object element) {
		return element instanceof IZendFramework2Dependency ? DeploymentDescriptorPackage.DEPENDENCIES_ZENDFRAMEWORK2 : null;
	}
}
