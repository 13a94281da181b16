package com.weldevex.php.ui.core.proxies;

import org.eclipse.jface.action.IAction;

/**
 * A {@link LicensedActionDelegate} made from a plug-in id and feature id, whose action is
 * {@link #runAction(IAction)}.
 */
public abstract class AbstractActionProxy extends LicensedActionDelegate {

	/**
	 * @param pluginId
	 *            the id of the plug-in whose licence the action needs; the version checked is that
	 *            of its bundle
	 * @param featureId
	 *            the plug-in's feature id; the licence is the plug-in's, so it is not used
	 */
	public AbstractActionProxy(String pluginId, String featureId) {
		// The version is read once, here; it is null when no bundle has this id. featureId is
		// dropped.
		super(pluginId, getBundleVersion(pluginId));
	}

	@Override
	protected final void licensedRun(IAction action) {
		// Final, so every subclass runs only through the licence check in run.
		runAction(action);
	}

	/**
	 * The action itself, run only when the plug-in is licensed.
	 */
	protected abstract void runAction(IAction action);
}
