package com.weldevex.php.ui.core.proxies;

import com.weldevex.php.ui.PHPUIMessages;
import com.weldevex.php.ui.core.util.LicenseUIUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

/**
 * A view whose content is made only when its plug-in is licensed; otherwise it says so.
 */
public abstract class LicensedViewPart extends ViewPart {

	public static boolean unlocked;
	public static boolean switchFlag;

	private final String pluginId;
	private final String bundleVersion;
	private Label notLicensed;

	public LicensedViewPart(String pluginId, String bundleVersion) {
		this.pluginId = pluginId;
		this.bundleVersion = bundleVersion;
	}

	@Override
	public final void createPartControl(Composite parent) {
		// Checked once, when the view is made; a licence granted later does not rebuild the
		// content.
		if (LicenseUIUtil.isLicensed(pluginId, bundleVersion)) {
			createLicensedPartControl(parent);
		} else {
			// Parented directly on the view's composite.
			notLicensed = new Label(parent, SWT.WRAP);
			notLicensed.setText(PHPUIMessages.getString("LicenseUIUtil.notLicensed")); //$NON-NLS-1$
		}
	}

	public abstract void createLicensedPartControl(Composite parent);

	@Override
	public void setFocus() {
		// Null when licensed, so this does nothing; subclasses that need focus override it.
		if (notLicensed != null) {
			notLicensed.setFocus();
		}
	}
}
