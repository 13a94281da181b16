package com.weldevex.php.ui.core.util;

import com.weldevex.php.core.core.key.ILicense;
import com.weldevex.php.core.core.key.LicensePolicy;
import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.ZendPhpUiPlugin;

import java.io.IOException;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Version;

/**
 * The licence checks of the plug-ins' features, and their messages.
 */
public class LicenseUIUtil {

	/**
	 * Whether the features of a plug-in of the given version may be used: its product version has
	 * a valid licence, or a trial with days left.
	 */
	public static boolean isLicensed(String pluginId, String version) {
		// Only major and minor count: bundle version "2.3.1.qualifier" gives product version
		// "2.3", so every service release of a minor version shares one licence.
		Version v = Version.parseVersion(version);
		String productVersion = v.getMajor() + "." + v.getMinor(); //$NON-NLS-1$
		LicensePolicy policy = LicensePolicy.getDefaultLicensePolicy();
		try {
			// Any status other than these two, and any failure to read the licence state, counts
			// as not licensed.
			switch (policy.getCurrentLicenseStatus(productVersion)) {
			case LICENSED:
				// A licensed status alone is not enough: validation must also return a licence.
				return policy.validateCurrentLicense(productVersion) != null;
			case TRIAL:
				// A trial with zero days left counts as expired.
				return policy.getTrialDaysLeft(productVersion) > 0;
			default:
				return false;
			}
		} catch (IOException e) {
			ZendPhpUiPlugin.logError(e);
			return false;
		}
	}

	public static void showLicenseMessage() {
		showFeatureIsNotLicensedMsg();
	}

	/**
	 * Tells the user, from any thread, that the feature needs a licence.
	 */
	public static void showFeatureIsNotLicensedMsg() {
		// syncExec runs the dialog on the UI thread and blocks the caller until the user closes
		// it.
		Display.getDefault().syncExec(() -> MessageDialog.openInformation(Display.getDefault().getActiveShell(),
				PHPUIMessages.getString("LicenseUIUtil.title"), //$NON-NLS-1$
				PHPUIMessages.getString("LicenseUIUtil.notLicensed"))); //$NON-NLS-1$
	}

	/**
	 * Records the applied licence for the About dialog of the product.
	 */
	public static void updateAboutMappings(ILicense license) {
		// Configuration scope is shared by every workspace of the installation.
		ConfigurationScope.INSTANCE.getNode(ZendPhpUiPlugin.PLUGIN_ID).put("aboutLicense", //$NON-NLS-1$
				NLS.bind(PHPUIMessages.getString("LicenseUIUtil.aboutLicense"), license.getSeatCount())); //$NON-NLS-1$
	}
}
