package com.weldevex.php.ui.core.proxies;

import org.eclipse.jface.action.IAction;

/**
 * A {@link LicensedActionDelegate} under the short names its callers use: made from a plug-in id and
 * the version of its bundle, its action is {@link #a(IAction)}.
 */
public abstract class a extends LicensedActionDelegate {

	public a(String pluginId, String bundleVersion) {
		// The version is passed as given, not looked up.
		super(pluginId, bundleVersion);
	}

	@Override
	protected final void licensedRun(IAction action) {
		// Final, so a(IAction) is reached only after the licence check in run.
		a(action);
	}

	/**
	 * The action itself, run only when the plug-in is licensed.
	 */
	protected abstract void a(IAction action);
}
