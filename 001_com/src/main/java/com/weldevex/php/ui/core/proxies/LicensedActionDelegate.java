package com.weldevex.php.ui.core.proxies;

import com.weldevex.php.ui.core.util.LicenseUIUtil;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IActionDelegate;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

/**
 * An action delegate whose action is run only when its plug-in is licensed; otherwise it says so.
 */
public abstract class LicensedActionDelegate implements IActionDelegate {

	private final String pluginId;
	/**
	 * Fixed at construction; a bundle updated later is still checked with this version.
	 */
	private final String bundleVersion;

	/**
	 * @param pluginId
	 *            the id of the plug-in whose licence the action needs
	 * @param bundleVersion
	 *            the Bundle-Version header of the plug-in's bundle
	 */
	public LicensedActionDelegate(String pluginId, String bundleVersion) {
		this.pluginId = pluginId;
		this.bundleVersion = bundleVersion;
	}

	/**
	 * Runs {@link #licensedRun(IAction)} when the plug-in is licensed, else only tells the user that
	 * the feature is not licensed.
	 */
	public final void run(IAction action) {
		// run is final, so every subclass passes through this check; it is made again on each run.
		if (LicenseUIUtil.isLicensed(pluginId, bundleVersion)) {
			licensedRun(action);
		} else {
			LicenseUIUtil.showFeatureIsNotLicensedMsg();
		}
	}

	/**
	 * The action itself, run only when the plug-in is licensed.
	 */
	protected abstract void licensedRun(IAction action);

	/**
	 * The Bundle-Version header of the bundle whose symbolic name is the plug-in id; null when there
	 * is no such bundle, which no licence covers.
	 */
	static String getBundleVersion(String pluginId) {
		Bundle bundle = Platform.getBundle(pluginId);
		// Platform.getBundle gives null when no bundle has this symbolic name.
		if (bundle == null) {
			return null;
		}
		// Null too when the bundle has no Bundle-Version header.
		return bundle.getHeaders().get(Constants.BUNDLE_VERSION);
	}
}
