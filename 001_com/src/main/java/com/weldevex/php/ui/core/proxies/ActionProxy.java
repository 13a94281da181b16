package com.weldevex.php.ui.core.proxies;

import org.eclipse.jface.action.IAction;

/**
 * A {@link LicensedActionDelegate} made from a plug-in id and label, whose action is
 * {@link #doRun(IAction)}.
 */
public abstract class ActionProxy extends LicensedActionDelegate {

	/**
	 * @param pluginId
	 *            the id of the plug-in whose licence the action needs; the version checked is that
	 *            of its bundle
	 * @param label
	 *            the plug-in's label; not used by the check
	 */
	public ActionProxy(String pluginId, String label) {
		// The version is read once, here; null when no bundle has this id. label is dropped.
		super(pluginId, getBundleVersion(pluginId));
	}

	@Override
	protected final void licensedRun(IAction action) {
		// Final, so doRun is reached only after the licence check in run.
		doRun(action);
	}

	/**
	 * The action itself, run only when the plug-in is licensed.
	 */
	protected abstract void doRun(IAction action);
}
