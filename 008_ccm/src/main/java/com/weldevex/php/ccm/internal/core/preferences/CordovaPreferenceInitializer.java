/*
 * Fills the default preference scope with detected SDK locations. For each supported platform a
 * PlatformService tries to find its SDK, and a found path is stored under the platform's cordova
 * name. The node is then flushed, and a store failure is only logged.
 */
package com.weldevex.php.ccm.internal.core.preferences;

import com.weldevex.php.ccm.core.MobileCore;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class CordovaPreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IEclipsePreferences node = MobileCore.getDefaultScope();
		for (SupportedPlatform platform : SupportedPlatform.values()) {
			PlatformService platformService = new PlatformService(platform);
			String path = platformService.detectSdk();
			// A null path means nothing was detected, so no key is written and any lookup falls
			// back to its own default.
			if (path != null) {
				node.put(platform.getCordovaName(), path);
			}
		}
		try {
			node.flush();
		} catch (BackingStoreException e) {
			MobileCore.logError(e);
		}
	}

}
