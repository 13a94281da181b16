/*
 * Builds the General tab of an Android launch configuration, where the user picks a workspace
 * project, an Android platform from the configured SDK, and either an external device or a virtual
 * device (AVD). The SDK path is read once in the constructor, and each refresh of the platform or
 * AVD list asks a fresh AndroidService built from that path. createControl builds the widgets and
 * fills both lists before initializeFrom runs, so initializeFrom only selects saved values that
 * appear in those lists, and performApply writes the current widget text back. validatePage sets
 * or clears the error message that isValid reports, and each user edit runs it again and refreshes
 * the dialog.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import com.weldevex.php.ccm.core.android.AndroidDevice;
import com.weldevex.php.ccm.core.android.AndroidService;
import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.ui.MobileUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

public class AndroidGeneralTab extends AbstractLaunchConfigurationTab {

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private Combo platformCombo;
	private Combo avdCombo;
	private Text projectText;
	/**
	 * SDK location read in the constructor; when it is null or empty the lists stay empty and
	 * initializeValues shows the SDK error.
	 */
	private String sdk;
	private Button manageAvdButton;
	/**
	 * Radio for launching on an external device; its selection is the flag performApply stores,
	 * while the AVD text is saved whichever radio is on.
	 */
	private Button exteralButton;
	private Button avdButton;

	public AndroidGeneralTab() {

		PlatformService platformService = new PlatformService(SupportedPlatform.ANDROID);
		this.sdk = platformService.getSDK();
	}

	public void createControl(Composite parent) {

		final SharedScrolledComposite scrolledComposite = new SharedScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL) {
		};
		scrolledComposite.setLayout(new FillLayout());

		Composite container = new Composite(scrolledComposite, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setContent(container);

		createProjectGroup(container);
		createPlatformGroup(container);
		createTargetGroup(container);

		setControl(scrolledComposite);

		// Runs after all three groups exist because it fills platformCombo and, through
		// updateAvdCombo and validatePage, reads the project text, the AVD combo and the AVD
		// radio.
		initializeValues();
		setMessage(Messages.AndroidGeneralTab_Message);

	}

	/**
	 * Leaves a new configuration empty; initializeFrom then treats the missing attributes as no
	 * project, an unchanged platform selection and AVD mode.
	 */
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {

	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {

		try {
			// A name is shown only when it is non-blank; otherwise the field is cleared, so
			// validatePage reports the project error.
			String projectName = configuration.getAttribute(AndroidAttribute.PROJECT.getKey(), (String) null);
			if (projectName != null && projectName.trim()
					.length() > 0) {
				IProject project = ResourcesPlugin.getWorkspace()
						.getRoot()
						.getProject(projectName);
				// Whether the project really exists is left to validatePage, which checks
				// exists().
				if (project != null) {
					projectText.setText(projectName);
				} else {
					projectText.setText(EMPTY_STRING);
				}
			} else {
				projectText.setText(EMPTY_STRING);
			}

			String platform = configuration.getAttribute(AndroidAttribute.PLATFORM.getKey(), (String) null);
			// A saved platform that the SDK does not list leaves the selection made by
			// initializeValues in place.
			if (platform != null) {
				String[] items = this.platformCombo.getItems();
				for (int i = 0; i < items.length; i++) {

					if (items[i].equals(platform)) {
						this.platformCombo.select(i);
						break;
					}
				}
			}

			// The flag is stored as a "true" or "false" string; a missing attribute reads as
			// false, so the AVD branch is taken.
			boolean externalDevice = Boolean.valueOf(configuration.getAttribute(AndroidAttribute.EXTERNAL.getKey(), String.valueOf(false)));

			// The device mode is set after the platform because updateAvdSection rebuilds the AVD
			// list for the platform just selected, and a programmatic select() fires no selection
			// listener.
			if (externalDevice) {
				// Both radios are set explicitly because setSelection on one SWT radio does not
				// clear the other.
				this.exteralButton.setSelection(true);
				this.avdButton.setSelection(false);
				updateAvdSection(false);
			} else {
				this.exteralButton.setSelection(false);
				this.avdButton.setSelection(true);
				updateAvdSection(true);

				// The saved AVD is restored only in AVD mode; an unknown name keeps the choice
				// updateAvdCombo already made.
				String avd = configuration.getAttribute(AndroidAttribute.AVD.getKey(), (String) null);
				if (avd != null && !avd.isEmpty()) {
					String[] items = this.avdCombo.getItems();
					for (int i = 0; i < items.length; i++) {

						if (items[i].equals(avd)) {
							this.avdCombo.select(i);
							break;
						}
					}
				}

			}
		} catch (CoreException e) {
			MobileUI.logError(e);
		}
		// Runs even after a CoreException so the error message matches the widgets as they now
		// stand.
		validatePage();
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {

		// All four attributes are written every time, including the AVD text while the external
		// device is chosen; the launch delegate passes both the AVD and the flag on.
		configuration.setAttribute(AndroidAttribute.PLATFORM.getKey(), platformCombo.getText());
		configuration.setAttribute(AndroidAttribute.AVD.getKey(), avdCombo.getText());
		configuration.setAttribute(AndroidAttribute.PROJECT.getKey(), projectText.getText());
		configuration.setAttribute(AndroidAttribute.EXTERNAL.getKey(), String.valueOf(exteralButton.getSelection()));
	}

	@Override
	public String getName() {

		return Messages.AndroidGeneralTab_General;
	}

	@Override
	public Image getImage() {

		return MobileUI.getImageDescriptor("icons/obj16/overview_obj.gif")
				.createImage();
	}

	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {

		// Validity mirrors the tab's current error message, so it depends on validatePage having
		// run after the last change; the given configuration is not read.
		if (getErrorMessage() == null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Selects the last platform that has at least one AVD, or the first platform when none has
	 * one; with p1, p2 and p3, where only p1 and p2 have AVDs, p2 ends up selected. Without an SDK
	 * no validation runs and the SDK error stays.
	 */
	private void initializeValues() {

		this.platformCombo.removeAll();

		if (sdk != null && !sdk.isEmpty()) {
			AndroidService androidService = new AndroidService(this.sdk);

			if (androidService.hasPlatforms()) {
				List<String> platforms = androidService.getPlatforms();

				for (String platform : platforms) {

					this.platformCombo.add(platform);
					if (androidService.getAvds(platform).size() > 0) {
						this.platformCombo.select(this.platformCombo.indexOf(platform));
					}

				}
			}

			// select(0) on an empty combo selects nothing, so with no platforms the text stays
			// empty and validatePage reports the platform error.
			if (this.platformCombo.getSelectionIndex() < 0) {
				this.platformCombo.select(0);
			}

			updateAvdCombo();
		} else {
			setErrorMessage(Messages.AndroidGeneralTab_SDKNotConfiguredError);
		}

	}

	/**
	 * Rebuilds the platform list and keeps the previous platform if its name is still listed,
	 * otherwise the first entry; an old "p2" in p1, p2, p3 gives index 1, and an old "p9" gives
	 * index 0.
	 */
	private void updatePlatformCombo() {

		String oldValue = this.platformCombo.getText();
		int index = 0;

		this.platformCombo.removeAll();

		if (sdk != null && !sdk.isEmpty()) {

			AndroidService androidService = new AndroidService(this.sdk);

			if (androidService.hasPlatforms()) {
				List<String> platforms = androidService.getPlatforms();

				for (int i = 0; i < platforms.size(); i++) {
					String name = platforms.get(i);

					if (name.equals(oldValue)) {
						index = i;
					}
					platformCombo.add(name);
				}

			}

			if (this.platformCombo.getItemCount() > 0) {
				this.platformCombo.select(index);
			}

			updateAvdCombo();
		}
	}

	/**
	 * Lists the AVDs for the platform currently shown in platformCombo, so the platform must be
	 * settled before this runs.
	 */
	private void updateAvdCombo() {

		String oldValue = this.avdCombo.getText();
		int index = 0;

		this.avdCombo.removeAll();

		String platform = this.platformCombo.getText();

		if (sdk != null && !sdk.isEmpty()) {

			AndroidService androidService = new AndroidService(this.sdk);
			if (androidService.hasAvds()) {
				List<AndroidDevice> devices = androidService.getAvds(platform);

				for (int i = 0; i < devices.size(); i++) {
					AndroidDevice device = devices.get(i);

					// An empty previous value matches every entry, so the last device wins; with
					// devices a, b and c, old "b" selects b, old "" selects c, and old "x" keeps
					// index 0 and selects a.
					if (device.getName().equals(oldValue) || oldValue.isEmpty()) {
						index = i;
					}

					this.avdCombo.add(device.getName());

				}

				if (this.avdCombo.getItemCount() > 0) {
					this.avdCombo.select(index);
				}
			}
		}

		// Validation runs whether or not an SDK is set, so the error message follows each change
		// to the lists.
		validatePage();

	}

	/**
	 * Checks in a fixed order and stops at the first failure, so only one error shows: blank
	 * project, project missing from the workspace, blank platform, then blank AVD when the AVD
	 * radio is on. When every check passes it clears the error and restores the default message.
	 */
	private void validatePage() {

		// projectText is null only before createProjectGroup has run.
		if (this.projectText != null) {
			if (this.projectText.getText() == null || this.projectText.getText()
					.trim()
					.isEmpty()) {
				setErrorMessage(Messages.AndroidGeneralTab_ProjectError);
				return;
			} else {
				IProject project = ResourcesPlugin.getWorkspace()
						.getRoot()
						.getProject(this.projectText.getText());

				if (project != null) {
					if (!project.exists()) {
						setErrorMessage(Messages.AndroidGeneralTab_ProjectNotExistError);
						return;
					}
				}
			}
		}

		String platform = this.platformCombo.getText();
		if (platform == null || platform.trim()
				.isEmpty()) {
			setErrorMessage(Messages.AndroidGeneralTab_PlatformError);
			return;
		}

		if (this.avdButton.getSelection()) {
			String avd = this.avdCombo.getText();

			if (avd == null || avd.trim()
					.isEmpty()) {
				setErrorMessage(Messages.AndroidGeneralTab_AvdError);
				return;
			}
		}

		setErrorMessage(null);
		setMessage(Messages.AndroidGeneralTab_Message);
	}

	private void createProjectGroup(Composite container) {

		Group projectGroup = new Group(container, SWT.NONE);
		projectGroup.setText(Messages.AndroidGeneralTab_ProjectLabel);
		projectGroup.setLayoutData(
				new GridData(SWT.FILL, SWT.TOP, true, false));
		projectGroup.setLayout(new GridLayout(2, false));

		// Read-only, so the name changes only through the browse dialog or initializeFrom.
		projectText = new Text(projectGroup, SWT.BORDER | SWT.READ_ONLY);
		projectText.setLayoutData(
				new GridData(SWT.FILL, SWT.CENTER, true, false));

		final Button browse = new Button(projectGroup, SWT.PUSH);
		browse.setText(Messages.AndroidGeneralTab_ProjectBrowse);
		browse.setLayoutData(new GridData());

		// Validation and the dialog refresh run even when the chooser is cancelled, which leaves
		// the name as it was.
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				handleProjectButtonPressed();
				validatePage();
				updateLaunchConfigurationDialog();
			}
		});
	}

	private void handleProjectButtonPressed() {
		IProject project = choosePhpProject();
		if (project == null) {
			return;
		}

		String projectName = project.getName();
		projectText.setText(projectName);
	}

	/**
	 * Returns the first selected project, or null when the dialog is cancelled; every candidate
	 * starts out preselected.
	 */
	private IProject choosePhpProject() {
		ILabelProvider labelProvider = new LabelProvider() {

			@Override
			public String getText(Object element) {

				if (element instanceof IProject) {
					return ((IProject) element).getName();
				}
				return ""; //$NON-NLS-1$
			}

		};
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
		dialog.setTitle(Messages.AndroidGeneralTab_SelectDialogTitle);
		dialog.setMessage(Messages.AndroidGeneralTab_SelectDialogMessage);

		IProject[] scriptProjects = getSupportedProjects();

		dialog.setElements(scriptProjects);
		dialog.setInitialSelections(scriptProjects);
		if (dialog.open() == Dialog.OK) {
			return (IProject) dialog.getFirstResult();
		}
		return null;
	}

	/**
	 * Keeps open projects that carry either nature id and that the Android PlatformService reports
	 * as available. A closed project is never asked for its natures, and a CoreException on one
	 * project is logged and that project skipped.
	 */
	private IProject[] getSupportedProjects() {

		IProject[] projects = ResourcesPlugin.getWorkspace()
				.getRoot()
				.getProjects();
		if (projects == null)
			return new IProject[0];

		PlatformService service = new PlatformService(SupportedPlatform.ANDROID);
		List<IProject> webProjects = new ArrayList<IProject>();

		for (IProject project : projects) {
			try {
				if (project.isOpen() && (project.hasNature("com.weldevex.php.ccm.core.WebMobileNature") //$NON-NLS-1$
						|| project.hasNature("org.eclipse.thym.core.HybridAppNature"))) { //$NON-NLS-1$
					if (service.isAvailable(project)) {
						webProjects.add(project);
					}
				}
			} catch (CoreException e) {
				MobileUI.logError(e);
			}
		}
		return webProjects.toArray(new IProject[0]);
	}

	private void createPlatformGroup(final Composite container) {

		Group settingsGroup = new Group(container, SWT.NONE);
		settingsGroup.setText(Messages.AndroidGeneralTab_SettingsLabel);
		settingsGroup.setLayoutData(
				new GridData(SWT.FILL, SWT.TOP, true, false));
		settingsGroup.setLayout(new GridLayout(3, false));

		platformCombo = createLabelWithCombo(Messages.AndroidGeneralTab_PlatformLabel, settingsGroup);

		// Added after the validating listener from createLabelWithCombo, so on a platform change
		// the page is validated, then the AVD list is rebuilt for the new platform and validated
		// again.
		platformCombo.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent arg0) {

				updateAvdCombo();

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {

				updateAvdCombo();
			}

		});

		Button sdkButton = new Button(settingsGroup, SWT.PUSH);
		sdkButton.setText(Messages.AndroidGeneralTab_PlatformManage);
		sdkButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				// After the service is asked to open the SDK manager, the platform list is
				// reloaded, keeping the current platform by name, along with its AVD list.
				AndroidService service = new AndroidService(sdk);
				service.openSdkManager();
				updatePlatformCombo();
				updateAvdCombo();
				validatePage();
				updateLaunchConfigurationDialog();
			}
		});

	}

	private void createTargetGroup(final Composite container) {
		// Device Type group
		Group deviceGroup = new Group(container, SWT.NONE);
		deviceGroup.setText(Messages.AndroidGeneralTab_TargetSection);
		deviceGroup.setLayoutData(
				new GridData(SWT.FILL, SWT.TOP, true, false));
		deviceGroup.setLayout(new GridLayout(3, false));

		exteralButton = new Button(deviceGroup, SWT.RADIO);
		exteralButton.setText(Messages.AndroidGeneralTab_ExternalButton);
		exteralButton.setLayoutData(
				new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
		// SWT fires widgetSelected on both the radio being cleared and the one being selected, and
		// both listeners derive the same enabled state, so the AVD section follows whichever radio
		// ends up on.
		exteralButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				updateAvdSection(!exteralButton.getSelection());
				validatePage();
				updateLaunchConfigurationDialog();

			}
		});

		avdButton = new Button(deviceGroup, SWT.RADIO);
		avdButton.setText(Messages.AndroidGeneralTab_AvdButton);
		avdButton.setLayoutData(
				new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));
		avdButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				updateAvdSection(avdButton.getSelection());
				validatePage();
				updateLaunchConfigurationDialog();

			}
		});

		avdCombo = createLabelWithCombo(Messages.AndroidGeneralTab_AVDLabel, deviceGroup);

		manageAvdButton = new Button(deviceGroup, SWT.PUSH);
		manageAvdButton.setText(Messages.AndroidGeneralTab_AVDManage);
		manageAvdButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				AndroidService service = new AndroidService(sdk);
				service.openAvdManager();
				// Reloads through initializeValues, so the platform choice is reset by its rule
				// (last platform with an AVD) rather than kept, and the AVD list is rebuilt for
				// that platform.
				initializeValues();
				validatePage();
				updateLaunchConfigurationDialog();
			}
		});

		// Starts in external-device mode with the AVD section disabled; avdButton is not touched
		// here, and initializeFrom later sets both radios from the configuration.
		exteralButton.setSelection(true);
		updateAvdSection(false);

	}

	/**
	 * Refreshes the AVD list before toggling, so the list is current even while disabled;
	 * disabling does not clear the selection, and performApply still saves it.
	 */
	private void updateAvdSection(boolean enabled) {

		updateAvdCombo();
		this.avdCombo.setEnabled(enabled);
		this.manageAvdButton.setEnabled(enabled);

	}

	/**
	 * Adds a label and a read-only combo as two cells of the parent's grid, so entries can only be
	 * picked from the list; every such combo re-validates and refreshes the dialog when an entry
	 * is picked.
	 */
	private Combo createLabelWithCombo(String labelText, final Composite container) {
		Label label = new Label(container, SWT.NONE);
		label.setText(labelText);

		Combo combo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.verticalIndent = 0;
		combo.setLayoutData(gd);
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				validatePage();
				updateLaunchConfigurationDialog();
			}
		});
		return combo;
	}

}
