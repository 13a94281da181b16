/*
 * Stand-in for the application server deployment plug-ins, which are not to be had: only the members
 * this project calls. The descriptor is a plain deployment.xml in the project, read and written with
 * the JDK DOM.
 */
package org.weldevex.php.zendserver.deployment.core.internal.descriptor;

/** A place in the deployment descriptor: its element path below the root, such as "dependencies/required/zendframework2". */
public class Feature {
	public final String path;

	public Feature(String path) {
		this.path = path;
	}
}
