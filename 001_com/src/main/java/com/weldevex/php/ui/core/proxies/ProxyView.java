package com.weldevex.php.ui.core.proxies;

import org.eclipse.swt.widgets.Composite;

/**
 * A {@link LicensedViewPart} made from a plug-in id and proxy id, whose content is made by
 * {@link #createViewControl(Composite)}.
 */
public abstract class ProxyView extends LicensedViewPart {

	/**
	 * @param pluginId
	 *            the id of the plug-in whose licence the view needs; the version checked is that of
	 *            its bundle
	 * @param proxyId
	 *            the plug-in's proxy id; not used by the check
	 */
	public ProxyView(String pluginId, String proxyId) {
		// The version is looked up before super runs, as its argument; null when no bundle has
		// this id. proxyId is dropped.
		super(pluginId, LicensedActionDelegate.getBundleVersion(pluginId));
	}

	@Override
	public final void createLicensedPartControl(Composite parent) {
		// Final, so the content is made only through the check in createPartControl.
		createViewControl(parent);
	}

	/**
	 * Makes the content of the view, only when the plug-in is licensed.
	 */
	protected abstract void createViewControl(Composite parent);
}
