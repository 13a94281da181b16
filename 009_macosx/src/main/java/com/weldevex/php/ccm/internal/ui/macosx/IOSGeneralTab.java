/*
 * Builds the General tab of the iOS launch dialog: a read-only project field with a Browse button,
 * and read-only combos for SDK, device family and display. createControl builds the widgets and
 * then fills the combos through initializeValues, so initializeFrom can only select items that
 * already exist. performApply writes the combo texts and the project name back under the
 * IOSAttribute keys. validatePage sets the error message that isValid reads, so the page is valid
 * only while no error message is set.
 */
package com.weldevex.php.ccm.internal.ui.macosx;

import com.weldevex.php.ccm.core.platforms.PlatformService;
import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.ui.macosx.cmd.IOSSdk;
import com.weldevex.php.ccm.internal.ui.macosx.cmd.IOSSimulator;
import com.weldevex.php.ccm.ui.MobileUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

public class IOSGeneralTab extends AbstractLaunchConfigurationTab {

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private Combo sdkCombo;
	private Combo familyCombo;
	private Combo displayCombo;
	private Text projectText;

	@Override
	public void createControl(Composite parent) {
		SharedScrolledComposite scrolledComposite = new SharedScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL) {
		};
		scrolledComposite.setLayout(new FillLayout());
		Composite container = new Composite(scrolledComposite, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setContent(container);

		// The groups must exist before initializeValues runs, because it adds items to the combos
		// that createSettingsGroup creates.
		createProjectGroup(container);
		createSettingsGroup(container);

		setControl(scrolledComposite);
		initializeValues();
		setMessage(Messages.IOSGeneralTab_LaunchDialogMessage);
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Only the family gets a default here; the display and SDK values come from the combo
		// selections when performApply runs.
		configuration.setAttribute(IOSAttribute.FAMILY.getKey(), IOSAttribute.FAMILY.getDefault());
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			String projectName = configuration.getAttribute(IOSAttribute.PROJECT.getKey(), (String) null);
			// A blank or whitespace-only name clears the field; whether the project exists is
			// checked later in validatePage, not here.
			if (projectName != null && projectName.trim().length() > 0) {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
				if (project != null) {
					projectText.setText(projectName);
				} else {
					projectText.setText(EMPTY_STRING);
				}
			} else {
				projectText.setText(EMPTY_STRING);
			}
			// Each stored value is matched to a combo item by exact string. For example, a stored
			// "ipad" selects index 0 because IPAD is declared first. A null value or one with no
			// match leaves the selection made in initializeValues.
			String family = configuration.getAttribute(IOSAttribute.FAMILY.getKey(), (String) null);
			if (family != null) {
				String[] familites = familyCombo.getItems();
				for (int i = 0; i < familites.length; i++) {
					if (familites[i].equals(family)) {
						familyCombo.select(i);
						break;
					}
				}
			}
			String display = configuration.getAttribute(IOSAttribute.DISPLAY.getKey(), (String) null);
			if (display != null) {
				String[] displays = displayCombo.getItems();
				for (int i = 0; i < displays.length; i++) {
					if (displays[i].equals(display)) {
						displayCombo.select(i);
						break;
					}
				}
			}
			String sdk = configuration.getAttribute(IOSAttribute.SDK.getKey(), (String) null);
			if (sdk != null) {
				String[] items = sdkCombo.getItems();
				for (int i = 0; i < items.length; i++) {
					if (items[i].equals(sdk)) {
						sdkCombo.select(i);
						break;
					}
				}
			}
		} catch (CoreException e) {
			MobileUI.logError(e);
		}
		// Runs even after a CoreException, so the error message reflects the fields as they now
		// stand.
		validatePage();
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(IOSAttribute.FAMILY.getKey(), familyCombo.getText());
		configuration.setAttribute(IOSAttribute.DISPLAY.getKey(), displayCombo.getText());
		configuration.setAttribute(IOSAttribute.SDK.getKey(), sdkCombo.getText());
		// The name is written as shown in the read-only field, which only initializeFrom and the
		// Browse button change.
		configuration.setAttribute(IOSAttribute.PROJECT.getKey(), projectText.getText());
	}

	@Override
	public String getName() {
		return Messages.IOSGeneralTab_GeneralTabLabel;
	}

	@Override
	public Image getImage() {
		return MobileUI.getImageDescriptor("icons/obj16/overview_obj.gif").createImage(); //$NON-NLS-1$
	}

	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		// The launchConfig argument is not consulted; the answer rests on the error message last
		// set by validatePage.
		if (getErrorMessage() == null) {
			return true;
		}
		return false;
	}

	private void initializeValues() {
		// The combos are filled only when Xcode is found; otherwise they stay empty and
		// validatePage reports the missing Xcode.
		if (IOSSimulator.isXcodeAvailable()) {
			IOSSimulator sim = new IOSSimulator();
			// SDK kind requested from the simulator
			IOSSdk[] sdks = sim.getSdks(2);
			// Each SDK code becomes a combo item, and remove is called once the list has been
			// read.
			for (IOSSdk sdk : sdks) {
				sdkCombo.add(sdk.getCode());
			}
			sim.remove();
			// The first SDK returned becomes the initial choice.
			sdkCombo.select(0);
			DeviceFamily[] familites = DeviceFamily.values();
			for (DeviceFamily family : familites) {
				familyCombo.add(family.getName());
			}
			// Items are added in enum declaration order, so combo index i matches familites[i].
			// With IPHONE as the default, index 1 is selected.
			for (int i = 0; i < familites.length; i++) {
				if (familites[i].getName().equals(IOSAttribute.FAMILY.getDefault())) {
					familyCombo.select(i);
					break;
				}
			}
			DeviceDisplay[] displays = DeviceDisplay.values();
			for (DeviceDisplay display : displays) {
				displayCombo.add(display.getName());
			}
			// The same pattern applies to displays: RETINA is the default, so index 1 is selected.
			for (int i = 0; i < familites.length; i++) {
				if (displays[i].getName().equals(IOSAttribute.DISPLAY.getDefault())) {
					displayCombo.select(i);
					break;
				}
			}
		} else {
			return;
		}
	}

	private void validatePage() {
		// The checks run in order: Xcode, then a non-blank project name, then that project's
		// existence. The first failure sets the error message and skips the remaining checks.
		if (!IOSSimulator.isXcodeAvailable()) {
			setErrorMessage(Messages.IOSGeneralTab_MissingXCodeMessage);
			return;
		} else {
			// The project checks are skipped while the project field has not been created.
			if (projectText != null) {
				if (projectText.getText() == null || projectText.getText().trim().isEmpty()) {
					setErrorMessage(Messages.IOSGeneralTab_MissingProjectMessage);
					return;
				} else {
					IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectText.getText());
					// getProject returns a handle for any name, so exists() is what shows whether
					// the named project is in the workspace.
					if (project != null && !project.exists()) {
						setErrorMessage(Messages.IOSGeneralTab_ProjectNotExistError);
						return;
					}
				}
			}
			// When every check passes, the error is cleared and the standard prompt is restored.
			setErrorMessage(null);
			setMessage(Messages.IOSGeneralTab_LaunchDialogMessage);
		}
	}

	private void createProjectGroup(Composite container) {
		Group projectGroup = new Group(container, SWT.NONE);
		projectGroup.setText(Messages.IOSGeneralTab_ProjectLabel);
		projectGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		projectGroup.setLayout(new GridLayout(2, false));
		// The field is read-only, so the Browse button is the only way to pick a project.
		projectText = new Text(projectGroup, SWT.BORDER | SWT.READ_ONLY);
		projectText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button browse = new Button(projectGroup, SWT.PUSH);
		browse.setText(Messages.IOSGeneralTab_BrowseLabel);
		browse.setLayoutData(new GridData());
		browse.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent evt) {
				// validatePage runs before updateLaunchConfigurationDialog, so the refreshed
				// dialog sees the new error message.
				handleProjectButtonPressed();
				validatePage();
				updateLaunchConfigurationDialog();
			}
		});
	}

	private void handleProjectButtonPressed() {

		IProject project = chooseIOSProject();
		// A cancelled dialog leaves the previous project text unchanged.
		if (project == null) {
			return;
		}

		String projectName = project.getName();
		projectText.setText(projectName);
	}

	private IProject chooseIOSProject() {
		ILabelProvider labelProvider = new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof IProject) {
					return ((IProject) element).getName();
				}
				return EMPTY_STRING;
			}
		};

		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
		dialog.setTitle(Messages.IOSGeneralTab_ProjectSelectionLabel);
		dialog.setMessage(Messages.IOSGeneralTab_ProjectSelectionDesc);
		// Only projects accepted by getiOSProjects are offered. All of them are preselected, and
		// the first result is returned, or null on cancel.
		IProject[] iOSProjects = getiOSProjects();
		dialog.setElements(iOSProjects);
		dialog.setInitialSelections(iOSProjects);
		if (dialog.open() == Window.OK) {
			return (IProject) dialog.getFirstResult();
		}
		return null;
	}

	private IProject[] getiOSProjects() {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		// Closed projects are skipped. Web mobile or hybrid app projects qualify only when the iOS
		// platform is available in them, while the IOS nature alone is enough.
		if (projects == null) {
			return new IProject[0];
		}
		List<IProject> iOSProjects = new ArrayList<IProject>();
		for (IProject project : projects) {
			try {
				if (project.isOpen()) {
					if (project.hasNature("com.weldevex.php.ccm.core.WebMobileNature") //$NON-NLS-1$
							|| project.hasNature("org.eclipse.thym.core.HybridAppNature")) { //$NON-NLS-1$
						PlatformService service = new PlatformService(SupportedPlatform.IOS);
						if (service.isAvailable(project)) {
							iOSProjects.add(project);
						}
					} else if (project.hasNature("com.weldevex.php.ccm.core.IOSNature")) { //$NON-NLS-1$
						iOSProjects.add(project);
					}
				}
			} catch (CoreException e) {
				// A CoreException on one project is logged and that project left out, so the
				// remaining projects are still checked.
				MobileUI.logError(e);
			}
		}
		return iOSProjects.toArray(new IProject[0]);
	}

	private void createSettingsGroup(Composite container) {
		Group settingsGroup = new Group(container, SWT.NONE);
		settingsGroup.setText(Messages.IOSGeneralTab_SettingsLabel);
		settingsGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		settingsGroup.setLayout(new GridLayout(2, false));
		// Each call adds a label and its combo as one row of the two-column grid; the order here
		// is the row order.
		sdkCombo = createLabelWithCombo(Messages.IOSGeneralTab_SDKLabel, settingsGroup);
		familyCombo = createLabelWithCombo(Messages.IOSGeneralTab_FamilyLabel, settingsGroup);
		displayCombo = createLabelWithCombo(Messages.IOSGeneralTab_DisplayLabel, settingsGroup);
	}

	private Combo createLabelWithCombo(String labelText, Composite container) {
		Label label = new Label(container, SWT.NONE);
		label.setText(labelText);
		Combo combo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.verticalIndent = 0;
		combo.setLayoutData(gd);
		// Any selection asks the dialog to refresh, so the new choice is picked up and applied.
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
		return combo;
	}
}
