/*
 * Stand-in for the hybrid mobile tools (Thym), which no registry serves: the Cordova engines installed on
 * this machine, the platform libraries that the Cordova command line keeps in
 * ~/.cordova/lib/<platform>/cordova/<version>.
 */
package org.eclipse.thym.core.engine.internal.cordova;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.thym.core.engine.HybridMobileEngine;

public class CordovaEngineProvider {

	public List<HybridMobileEngine> getAvailableEngines() {
		List<HybridMobileEngine> engines = new ArrayList<HybridMobileEngine>();
		File[] platforms = new File(System.getProperty("user.home"), ".cordova/lib").listFiles(); //$NON-NLS-1$ //$NON-NLS-2$
		if (platforms != null) {
			for (File platform : platforms) {
				File[] versions = new File(platform, "cordova").listFiles(File::isDirectory); //$NON-NLS-1$
				if (versions != null) {
					for (File version : versions) {
						engines.add(new HybridMobileEngine(platform.getName(), version.getName()));
					}
				}
			}
		}
		return engines;
	}
}
