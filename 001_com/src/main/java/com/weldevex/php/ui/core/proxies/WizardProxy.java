package com.weldevex.php.ui.core.proxies;

import com.weldevex.php.ui.core.util.LicenseUIUtil;

import org.eclipse.jface.wizard.Wizard;

/**
 * A wizard whose pages are added only when its plug-in is licensed; otherwise it says so, and the
 * wizard has no pages and cannot finish.
 */
public abstract class WizardProxy extends Wizard {

	private final String pluginId;
	private final String bundleVersion;
	private boolean licensed;

	/**
	 * @param pluginId
	 *            the id of the plug-in whose licence the wizard needs; the version checked is that of
	 *            its bundle
	 * @param pluginName
	 *            the plug-in's name; not used by the check
	 */
	public WizardProxy(String pluginId, String pluginName) {
		this.pluginId = pluginId;
		// Read once at construction; null when no bundle has this id.
		this.bundleVersion = LicensedActionDelegate.getBundleVersion(pluginId);
	}

	@Override
	public final void addPages() {
		// The result is kept for canFinish; until addPages runs, licensed stays false.
		licensed = LicenseUIUtil.isLicensed(pluginId, bundleVersion);
		if (licensed) {
			addWizardPages();
		} else {
			LicenseUIUtil.showFeatureIsNotLicensedMsg();
		}
	}

	/**
	 * Adds the pages of the wizard, only when the plug-in is licensed.
	 */
	protected abstract void addWizardPages();

	@Override
	public boolean canFinish() {
		// Short-circuit: when not licensed, the pages are never asked.
		return licensed && super.canFinish();
	}
}
