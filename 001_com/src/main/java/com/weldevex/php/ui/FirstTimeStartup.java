package com.weldevex.php.ui;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.osgi.service.prefs.Preferences;

/**
 * Main entrance for running startup scripts after installation
 * Startup scripts are being run a single time, on the first startup. 
 */
public class FirstTimeStartup {

	private static final String EXTENSION_POINT = "com.weldevex.php.ui.firstTimeStartup";
	public static final String FIRST_STARTUP_KEY = "isFirstStartup";

	/**
	 * When set, the first startup flag is not cleared after the startup extensions have run.
	 */
	private static boolean startupMarkingDisabled = false;

	public void runStartupExtensions() {
		Preferences node = ConfigurationScope.INSTANCE.getNode("com.weldevex.php.ui");
		// A missing key counts as first startup.
		boolean firstTime = node.getBoolean(FIRST_STARTUP_KEY, true);
		if (firstTime) {
			try {
				IConfigurationElement[] configurationElements = Platform.getExtensionRegistry()
						.getConfigurationElementsFor(EXTENSION_POINT);
				// Only elements named "firstTimeStartup" run, in the order the registry returns
				// them.
				for (IConfigurationElement element : configurationElements) {
					if (element.getName().equals("firstTimeStartup")) {
						IFirstTimeStartup startup = (IFirstTimeStartup) element.createExecutableExtension("class");
						startup.execute();
					}
				}
				// Mark that the first startup has been done.
				if (!startupMarkingDisabled) {
					node.putBoolean(FIRST_STARTUP_KEY, false);
					// flush persists the flag in the configuration area, so later launches skip
					// the hooks.
					node.flush();
				}
			} catch (Exception e) {
				ZendPhpUiPlugin.logError(e);
		    }
		}
	}

	/**
	 * Static, so it applies for the rest of the JVM; it must be called before runStartupExtensions
	 * to take effect.
	 */
	public static void disableStartupMarking() {
		startupMarkingDisabled = true;
	}

	public static boolean isFirstStartup() {
		Preferences node = ConfigurationScope.INSTANCE.getNode("com.weldevex.php.ui");
		return node.getBoolean(FIRST_STARTUP_KEY, true);
	}

}
