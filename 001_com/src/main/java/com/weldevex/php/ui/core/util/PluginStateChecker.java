package com.weldevex.php.ui.core.util;

/**
 * The gate of a plug-in's licensed actions that are not made from a licensed proxy.
 */
public class PluginStateChecker {

	/**
	 * Whether the plug-in's features may be used (see {@link LicenseUIUtil#isLicensed(String, String)});
	 * when not, tells the user that the feature is not licensed.
	 * 
	 * @param stateKey
	 *            the plug-in id
	 * @param stateContext
	 *            the Bundle-Version header of the plug-in's bundle
	 */
	public static boolean check(String stateKey, String stateContext) {
		// Both arguments go to isLicensed unchanged, so stateContext must be a version string that
		// parseVersion accepts.
		if (LicenseUIUtil.isLicensed(stateKey, stateContext)) {
			return true;
		}
		// The message may be shown from any thread, and false is returned only after the dialog is
		// closed.
		LicenseUIUtil.showFeatureIsNotLicensedMsg();
		return false;
	}
}
