/*
 * Collects the iOS settings for a native project derived from a mobile project: a bundle
 * identifier and a company name, alongside the inherited project name and location. updateData
 * writes these into the IOSProjectData shared with the wizard. validatePage calls updateData
 * first, so its checks always see the current text.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.core.config.ConfigManager;
import com.weldevex.php.ccm.core.config.IConfigContainer;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ccm.core.ios.IOSProjectData;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class IOSProjectPage extends PlatformProjectPage {

	private IOSProjectData data;

	/**
	 * Prefilled from the config model's widget id; the company field starts empty.
	 */
	private Text bundleIdentifier;

	private Text companyName;

	protected IOSProjectPage(IToolbarWizard wizard, IOSProjectData data, IProject project) {
		super(Messages.IOSProjectPage_PageTitle, Messages.IOSProjectWizard_Title,
				Messages.IOSProjectPage_PageDescription, Messages.IOSProjectPage_Title,
				"icons/wizban/ios_wiz.png", wizard, project, null); //$NON-NLS-1$
		this.data = data;
		help = "com.weldevex.php.help.creating_ios_native_application"; //$NON-NLS-1$
	}

	@Override
	public void updateData() {
		data.setProjectName(getProjectName());
		data.setLocation(getLocationPath());
		if (companyName != null) {
			data.setCompanyName(companyName.getText());
		}
		if (bundleIdentifier != null) {
			data.setBundleIdentifier(bundleIdentifier.getText());
		}
	}

	@Override
	protected void createAdditionalContent(Composite parent) {
		bundleIdentifier = createLabelWithText(Messages.IOSProjectPage_BundleIdLabel, parent);
		companyName = createLabelWithText(Messages.IOSProjectPage_CompanyLabel, parent);
	}

	@Override
	protected boolean validatePage() {
		// Sync before validating, since the checks below read data and not the widgets.
		updateData();
		boolean result = super.validatePage();
		if (result) {
			// Company is checked before the bundle id. Both cases show a message rather than an
			// error, so the page stays incomplete.
			if (data.getCompanyName() == null || data.getCompanyName().isEmpty()) {
				setMessage(Messages.IOSProjectPage_EmptyCompanyMessage);
				return false;
			}
			if (data.getBundleIdentifier() == null || data.getBundleIdentifier().isEmpty()) {
				setMessage(Messages.IOSProjectPage_EmptyBundleIdMessage);
				return false;
			}
		}
		return result;
	}

	@Override
	protected void initFields() {
		// Default name is the mobile project name plus "_ios", e.g. "demo" becomes "demo_ios".
		projectNameField.setText(new StringBuilder(String.valueOf(mobileProject.getName())).append("_ios") //$NON-NLS-1$
				.toString());

		IConfigContainer container = ConfigManager.getService().openConfigContainer(mobileProject);
		IWidget widget = container.getConfigModel();

		// Only the bundle id is prefilled, so the page stays incomplete until a company name is
		// typed.
		bundleIdentifier.setText(widget.getId());
	}
}
