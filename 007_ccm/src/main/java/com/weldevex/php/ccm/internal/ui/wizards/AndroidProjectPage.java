/*
 * Collects the Android settings for a native project derived from an existing mobile project: the
 * build target, the application name and the minimum SDK. It overrides the PlatformProjectPage
 * hooks to add these widgets, prefill them from the mobile project's config model and check them.
 * updateData copies widget values into the AndroidProjectData it shares with the wizard.
 * validatePage reads that data object rather than the widgets, so it only sees values last pushed
 * by updateData.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.android.sdklib.IAndroidTarget;
import com.weldevex.php.ccm.core.android.AndroidProjectData;
import com.weldevex.php.ccm.core.android.AndroidSdk;
import com.weldevex.php.ccm.core.config.ConfigFeature;
import com.weldevex.php.ccm.core.config.ConfigManager;
import com.weldevex.php.ccm.core.config.IConfigContainer;
import com.weldevex.php.ccm.core.config.model.IModelContainer;
import com.weldevex.php.ccm.core.config.model.IWidget;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class AndroidProjectPage extends PlatformProjectPage {

	/**
	 * Preference page opened by the Configure button; the target list is reloaded only when that
	 * dialog closes with OK.
	 */
	private static final String ANDROID_PREF_PAGE = "com.android.ide.eclipse.preferences.main"; //$NON-NLS-1$

	private AndroidProjectData data;

	private Text applicationNameText;

	private Text minSdkText;

	private Combo targetsCombo;

	/**
	 * Parallel to the combo items: combo index i maps to targets[i]. Both are rebuilt together in
	 * initTargetsCombo.
	 */
	private IAndroidTarget[] targets;

	protected AndroidProjectPage(IToolbarWizard wizard, AndroidProjectData data, IProject project) {
		super(Messages.AndroidProjectPage_PageName, Messages.AndroidProjectWizard_WizardTitle,
				Messages.AndroidProjectPage_PageDescription, Messages.AndroidProjectPage_PageTitle,
				"icons/wizban/android_wiz.png", wizard, project, null); //$NON-NLS-1$
		this.data = data;
		this.help = "com.weldevex.php.help.creating_android_native_application"; //$NON-NLS-1$
	}

	/**
	 * Each widget is null-checked because this can run before createAdditionalContent has built
	 * it.
	 */
	@Override
	public void updateData() {
		data.setProjectName(getProjectName());
		data.setLocation(getLocationPath());
		if (applicationNameText != null) {
			data.setApplicationName(applicationNameText.getText());
		}
		if (minSdkText != null) {
			// A blank field leaves the earlier value in data, so clearing "14" from the field
			// still leaves "14" as the minimum SDK.
			String val = minSdkText.getText().trim();
			if (!val.isEmpty()) {
				data.setMinSdk(val);
			}
		}
		// An index of -1 means nothing is selected; in that case the previously stored target is
		// kept.
		if (targetsCombo != null && targets != null && targetsCombo.getSelectionIndex() != -1) {
			data.setTarget(targets[targetsCombo.getSelectionIndex()]);
		}
	}

	@Override
	protected void createAdditionalContent(Composite parent) {
		// Creation order sets the visual order: the target row comes first, then the two text
		// rows.
		createTargetGroup(parent);

		applicationNameText = createLabelWithText(Messages.AndroidProjectPage_ApplicaitonLabel, parent);
		minSdkText = createLabelWithText(Messages.AndroidProjectPage_MinSdkLabel, parent);
	}

	@Override
	protected boolean validatePage() {
		// Android checks run only after the inherited checks pass, in this order: target, minimum
		// SDK, application name. A missing target or name shows a plain message, while a bad SDK
		// value is shown as an error.
		boolean result = super.validatePage();
		if (result) {
			if (data.getTarget() == null) {
				setMessage(Messages.AndroidProjectPage_TargetMessage);
				return false;
			}
			String minSdk = data.getMinSdk();
			if (minSdk != null && !minSdk.isEmpty()) {
				try {
					// Parsed only to validate the value: "14" passes, while "14a" and
					// "99999999999" (int overflow) throw and are rejected.
					Integer.valueOf(minSdk);
				} catch (Exception e) {
					setErrorMessage(Messages.AndroidProjectPage_MinSdkValueError);
					return false;
				}
			}
			if (data.getApplicationName() == null || data.getApplicationName().isEmpty()) {
				setMessage(Messages.AndroidProjectPage_ApplicationNameMessage);
				return false;
			}
			// All checks passed, so any earlier error is cleared and the normal description is
			// restored.
			setErrorMessage(null);
			setMessage(Messages.AndroidProjectPage_PageDescription);
		}
		return result;
	}

	@Override
	protected void initFields() {
		// Default name is the mobile project name plus "_android", e.g. "demo" becomes
		// "demo_android".
		projectNameField.setText(new StringBuilder(String.valueOf(mobileProject.getName())).append("_android").toString()); //$NON-NLS-1$

		IConfigContainer container = ConfigManager.getService().openConfigContainer(mobileProject);
		IWidget widget = container.getConfigModel();
		// The config model's widget id becomes the Android package name.
		data.setPackageName(widget.getId());

		Object nameObj = widget.getChild(ConfigFeature.NAME);
		// The application name is prefilled only when the config has a NAME child, and that child
		// is cast to IModelContainer.
		if (nameObj != null) {
			IModelContainer nameModel = (IModelContainer) nameObj;
			applicationNameText.setText(nameModel.getValue());
		}
		initTargetsCombo();
	}

	private void initTargetsCombo() {
		targets = AndroidSdk.getService().getTargets();
		// When the SDK returns null or no targets, the combo is left as it was, and updateData
		// then sets no target.
		if (targetsCombo != null && targets != null && targets.length > 0) {
			targetsCombo.removeAll();
			for (IAndroidTarget target : targets) {
				String label = new StringBuilder(String.valueOf(target.getName())).append(" (API level: ") //$NON-NLS-1$
						.append(target.getVersion().getApiLevel()).append(")").toString(); //$NON-NLS-1$
				targetsCombo.add(label);
			}
			// The first target is preselected, so a target is chosen as soon as any exist.
			targetsCombo.select(0);
		}
	}

	private void createTargetGroup(Composite parent) {
		Composite targetContainer = new Composite(parent, SWT.NONE);
		// Three columns with zero margins; the container itself spans two columns of the parent
		// grid.
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		targetContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		targetContainer.setLayout(layout);
		targetsCombo = createLabelWithCombo(Messages.AndroidProjectPage_TargetLabel, targetContainer);
		Button configure = new Button(targetContainer, SWT.PUSH);
		configure.setLayoutData(new GridData());
		configure.setText(Messages.AndroidProjectPage_ConfigureButton);
		configure.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(getShell(),
						ANDROID_PREF_PAGE, null, null);
				if (dialog.open() == Dialog.OK) {
					initTargetsCombo();
				}
			}

		});
	}

}
