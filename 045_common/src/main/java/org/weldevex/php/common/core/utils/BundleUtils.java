package org.weldevex.php.common.core.utils;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Locations of installed bundles, for programs started outside the platform.
 */
public class BundleUtils {

	/**
	 * Joins the locations of the named bundles with the platform's path separator, for example
	 * "a.jar:b.jar" on Unix; a bundle that is not installed is left out.
	 */
	public static String createClasspath(String... bundleNames) throws IOException {
		StringBuilder builder = new StringBuilder();
		for (String bundleName : bundleNames) {
			Bundle bundle = Platform.getBundle(bundleName);
			// A bundle that is not installed adds nothing; with none installed the result is
			// empty.
			if (bundle == null) {
				continue;
			}
			// Throws IOException when the bundle's location cannot be resolved to a file.
			File file = FileLocator.getBundleFile(bundle);
			// a bundle run from its project in development keeps its classes in "bin"
			if (file.isDirectory() && Platform.inDevelopmentMode()) {
				file = new File(file, "bin"); //$NON-NLS-1$
			}
			// The separator goes only between entries, never leading or trailing.
			if (builder.length() > 0) {
				builder.append(File.pathSeparatorChar);
			}
			builder.append(file.getAbsolutePath());
		}
		return builder.toString();
	}
}
