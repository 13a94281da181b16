package com.weldevex.php.ui.core.proxies;

import org.eclipse.jface.action.IAction;

/**
 * A {@link LicensedActionDelegate} made from a plug-in id and bundle name, whose action is
 * {@link #runAction(IAction)}.
 */
public abstract class BasePluginAction extends LicensedActionDelegate {

	/**
	 * @param pluginId
	 *            the id of the plug-in whose licence the action needs; the version checked is that
	 *            of its bundle
	 * @param bundleName
	 *            the name of the plug-in's bundle; not used by the check
	 */
	public BasePluginAction(String pluginId, String bundleName) {
		// The version is read once, here; null when no bundle has this id. bundleName is dropped.
		super(pluginId, getBundleVersion(pluginId));
	}

	@Override
	protected final void licensedRun(IAction action) {
		// Final, so runAction is reached only after the licence check in run.
		runAction(action);
	}

	/**
	 * The action itself, run only when the plug-in is licensed.
	 */
	protected abstract void runAction(IAction action);
}
