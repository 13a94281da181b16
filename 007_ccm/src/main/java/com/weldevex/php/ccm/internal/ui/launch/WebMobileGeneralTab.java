/*
 * Launch-configuration tab for a project, a starting HTML page and an emulator screen size. The
 * size is either picked from the built-in ScreenResolution list or typed as a custom height and
 * width. createControl builds the widgets, initializeFrom copies stored attributes into them, and
 * performApply writes them back under WebMobileAttribute keys. Each widget change runs
 * validatePage, which leaves at most one error message, and then updateLaunchConfigurationDialog;
 * isValid only reports that message. The widget fields are assigned in createControl, so
 * initializeFrom and performApply need it to have run first.
 */
package com.weldevex.php.ccm.internal.ui.launch;

import com.weldevex.php.ccm.internal.ui.emulator.ScreenResolution;
import com.weldevex.php.ccm.ui.MobileUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

public class WebMobileGeneralTab extends AbstractLaunchConfigurationTab {

	/**
	 * Used both as the extension filter of the page dialog and as the suffix validatePage demands
	 * of the page path.
	 */
	private static final String HTML = "html";

	private Text projectText;

	/**
	 * Holds the labels from ScreenResolution.getLabels, such as "HVGA (480x320)", not the bare
	 * names.
	 */
	private Combo buildInCombo;

	private Text heightText;

	private Text widthText;

	private Text pageText;

	private static final String EMPTY_STRING = "";//$NON-NLS-1$

	private Button buildInRadio;

	private Button customRadio;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(org.eclipse
	 * .swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The scrolled composite is the tab's control and the one-column container is its content;
		// expanding both ways makes the container fill the visible area.
		SharedScrolledComposite scrolledComposite = new SharedScrolledComposite(
				parent, SWT.V_SCROLL | SWT.H_SCROLL) {
		};
		scrolledComposite.setLayout(new FillLayout());
		final Composite container = new Composite(scrolledComposite, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setContent(container);

		// Call order fixes the top-to-bottom order of the three groups in the container's single
		// column.
		createProjectGroup(container);
		createPageGroup(container);
		createResolutionGroup(container);

		setControl(scrolledComposite);
		setMessage(Messages.WebMobileGeneralTab_LaunchConfigDesc);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.debug.ui.ILaunchConfigurationTab#setDefaults(org.eclipse
	 * .debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.debug.ui.ILaunchConfigurationTab#initializeFrom(org.eclipse
	 * .debug.core.ILaunchConfiguration)
	 */
	public void initializeFrom(ILaunchConfiguration config) {
		try {
			String projectName = config.getAttribute(
					WebMobileAttribute.PROJECT.getKey(), (String) null);
			// A missing or whitespace-only project name clears the field.
			if (projectName != null && projectName.trim().length() > 0) {
				IProject project = ResourcesPlugin.getWorkspace().getRoot()
						.getProject(projectName);
				if (project != null) {
					projectText.setText(projectName);
				} else {
					projectText.setText(EMPTY_STRING);
				}
			} else {
				projectText.setText(EMPTY_STRING);
			}

			String startingPage = config.getAttribute(
					WebMobileAttribute.STARTING_PAGE.getKey(), (String) null);
			if (startingPage != null && startingPage.trim().length() > 0) {
				pageText.setText(startingPage);
			} else {
				pageText.setText(EMPTY_STRING);
			}

			String width = config.getAttribute(
					WebMobileAttribute.CUSTOM_WIDTH.getKey(), (String) null);
			String height = config.getAttribute(
					WebMobileAttribute.CUSTOM_HEIGHT.getKey(), (String) null);
			// RESOLUTION falls back to "HVGA" when absent, which is the case after a custom-mode
			// performApply because that branch removes the key.
			String resolution = config.getAttribute(
					WebMobileAttribute.RESOLUTION.getKey(),
					WebMobileAttribute.RESOLUTION.getDefault());

			// Custom mode is restored only when both custom keys exist; performApply writes both
			// or removes both, so a configuration saved here has either both or neither.
			if (width != null && height != null) {
				customRadio.setSelection(true);
				buildInRadio.setSelection(false);
				buildInCombo.setEnabled(false);
				heightText.setEnabled(true);
				widthText.setEnabled(true);
				widthText.setText(width);
				heightText.setText(height);
			} else {
				buildInRadio.setSelection(true);
				customRadio.setSelection(false);
				buildInCombo.setEnabled(true);
				heightText.setEnabled(false);
				widthText.setEnabled(false);
				// If no item starts with the stored name, select is never called and the combo
				// keeps its earlier selection, at first the HVGA item chosen in createBuildIn.
				int size = buildInCombo.getItemCount();
				// The loop does not stop at the first hit, so the last label that starts with the
				// stored name is selected.
				for (int i = 0; i < size; i++) {
					if (buildInCombo.getItem(i).startsWith(resolution)) {
						buildInCombo.select(i);
					}
				}

			}

		} catch (CoreException e) {
			// A failed read is only logged; fields set before the failure keep their new text and
			// the rest keep what they showed before.
			MobileUI.logError(e);
		}
		// Runs even after a read failure so the error message matches whatever the fields now
		// hold.
		validatePage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#performApply(org.eclipse
	 * .debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {

		// Field text is written as it stands, empty strings included; validatePage results reach
		// the dialog only through isValid.
		configuration.setAttribute(WebMobileAttribute.PROJECT.getKey(),
				projectText.getText());
		configuration.setAttribute(WebMobileAttribute.STARTING_PAGE.getKey(),
				pageText.getText());

		// If neither radio is selected, no resolution attribute is written or removed.
		if (buildInRadio.getSelection()) {
			// The read-only combo holds only labels built by getLabels, so the prefix lookup turns
			// "HVGA (480x320)" back into HVGA and stores "HVGA".
			ScreenResolution res = ScreenResolution.byLabel(buildInCombo
					.getText());
			configuration.setAttribute(WebMobileAttribute.RESOLUTION.getKey(),
					res.getName());
			configuration.removeAttribute(WebMobileAttribute.CUSTOM_WIDTH
					.getKey());
			configuration.removeAttribute(WebMobileAttribute.CUSTOM_HEIGHT
					.getKey());
		} else if (customRadio.getSelection()) {
			// Writing both dimensions while dropping RESOLUTION is the state initializeFrom reads
			// as custom mode.
			configuration.removeAttribute(WebMobileAttribute.RESOLUTION
					.getKey());
			configuration.setAttribute(WebMobileAttribute.CUSTOM_WIDTH
					.getKey(), widthText.getText());
			configuration.setAttribute(WebMobileAttribute.CUSTOM_HEIGHT
					.getKey(), heightText.getText());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getName()
	 */
	public String getName() {
		return Messages.WebMobileGeneralTab_GeneralLabel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getImage()
	 */
	public Image getImage() {
		return MobileUI.getImageDescriptor("icons/obj16/overview_obj.gif")
				.createImage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.debug.ui.ILaunchConfigurationTab#isValid(org.eclipse.debug
	 * .core.ILaunchConfiguration)
	 */
	public boolean isValid(ILaunchConfiguration launchConfig) {
		// The passed configuration is not inspected; the answer comes from the error message left
		// by the last validatePage call.
		if (getErrorMessage() == null) {
			return true;
		}
		return false;
	}

	/**
	 * Validates the content of this tab.
	 * 
	 * If the content is not valid an error message is generated.
	 */
	private void validatePage() {

		// Checks run in a fixed order and return at the first failure, so with both project and
		// page blank only the missing-project message shows.
		if (projectText != null
				&& (projectText.getText() == null || projectText.getText()
						.trim().isEmpty())) {
			setErrorMessage(Messages.WebMobileGeneralTab_ProjectMissingMessage);
			return;
		}

		if (pageText != null
				&& (pageText.getText() == null || pageText.getText().trim()
						.isEmpty())) {
			setErrorMessage(Messages.WebMobileGeneralTab_StartingPageMissingMessage);
			return;
		}

		// A plain suffix test: "www/index.html" passes, "www/index.htm" fails, and any path ending
		// in "html" passes.
		if (pageText != null && !pageText.getText().endsWith(HTML)) {
			setErrorMessage(Messages.WebMobileGeneralTab_StartingPageWrongExtensionMessage);
			return;
		}

		// Dimensions are checked only in custom mode, so leftover text in the disabled fields does
		// not block a built-in choice.
		if (customRadio.getSelection()) {
			if (heightText != null && !isInt(heightText.getText())) {
				setErrorMessage(Messages.WebMobileGeneralTab_InvalidHeightMessage);
				return;
			}
			if (widthText != null && !isInt(widthText.getText())) {
				setErrorMessage(Messages.WebMobileGeneralTab_InvalidWidthMessage);
				return;
			}
		}

		// Clearing the error restores the description message that createControl first set.
		setErrorMessage(null);
		setMessage(Messages.WebMobileGeneralTab_LaunchConfigDesc);
	}

	/**
	 * Accepts anything Integer.valueOf parses, so "0" and "-5" pass while "", " 5" and values
	 * beyond the int range fail.
	 */
	private boolean isInt(String text) {
		if (text == null) {
			return false;
		}
		try {
			Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	private void createPageGroup(Composite container) {
		Group projectGroup = new Group(container, SWT.NONE);
		projectGroup.setText(Messages.WebMobileGeneralTab_StartingPageLabel);
		projectGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		projectGroup.setLayout(new GridLayout(2, false));

		// Read-only, so the page changes only through the browse dialog, the default filled in on
		// project selection, or initializeFrom.
		pageText = new Text(projectGroup, SWT.BORDER | SWT.READ_ONLY);
		pageText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Button browse = new Button(projectGroup, SWT.PUSH);
		browse.setText(Messages.WebMobileGeneralTab_BrowseLabel);
		browse.setLayoutData(new GridData());
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				// Validation runs before the dialog refresh so the refresh sees the new error
				// state.
				handleStartingPageBrowsePressed();
				validatePage();
				updateLaunchConfigurationDialog();
			}
		});
	}

	private void createProjectGroup(Composite container) {
		Group projectGroup = new Group(container, SWT.NONE);
		projectGroup.setText(Messages.WebMobileGeneralTab_ProjectLabel);
		projectGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		projectGroup.setLayout(new GridLayout(2, false));

		projectText = new Text(projectGroup, SWT.BORDER | SWT.READ_ONLY);
		projectText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false));

		Button browse = new Button(projectGroup, SWT.PUSH);
		browse.setText(Messages.WebMobileGeneralTab_BrowseLabel);
		browse.setLayoutData(new GridData());
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent evt) {
				handleProjectButtonPressed();
				validatePage();
				updateLaunchConfigurationDialog();
			}
		});
	}

	/**
	 * A cancelled dialog leaves both fields unchanged.
	 */
	private void handleProjectButtonPressed() {
		IProject project = chooseWebMobileProject();
		if (project == null) {
			return;
		}
		String projectName = project.getName();
		projectText.setText(projectName);
		// The default "www/index.html" is filled in only when the page field is empty; an existing
		// page is kept after switching project.
		if (pageText.getText() == null || pageText.getText().isEmpty()) {
			pageText.setText(WebMobileAttribute.STARTING_PAGE.getDefault());
		}
	}

	/**
	 * Returns null when the dialog is cancelled, otherwise its first result.
	 */
	private IProject chooseWebMobileProject() {
		ILabelProvider labelProvider = new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof IProject) {
					return ((IProject) element).getName();
				}
				return EMPTY_STRING;
			}
		};
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				getShell(), labelProvider);
		dialog.setTitle(Messages.WebMobileGeneralTab_ProjectSelectionTitle);
		dialog.setMessage(Messages.WebMobileGeneralTab_ProjectSelectionDesc);
		IProject[] scriptProjects = getWebMobileProjects();
		dialog.setElements(scriptProjects);
		// Every candidate is passed as initial selection, and getFirstResult hands back only one
		// project.
		dialog.setInitialSelections(scriptProjects);
		if (dialog.open() == Window.OK) {
			return (IProject) dialog.getFirstResult();
		}
		return null;
	}

	private IProject[] getWebMobileProjects() {
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot()
				.getProjects();
		if (projects == null) {
			return new IProject[0];
		}
		List<IProject> webMobileProjects = new ArrayList<IProject>();
		for (IProject project : projects) {
			try {
				// isOpen is tested first because hasNature throws CoreException for a closed
				// project; any project whose check still throws is logged and left out.
				if (project.isOpen()
						&& (project
								.hasNature("com.weldevex.php.ccm.core.WebMobileNature")
								|| project.hasNature("org.eclipse.thym.core.HybridAppNature"))) {
					webMobileProjects.add(project);
				}
			} catch (CoreException e) {
				MobileUI.logError(e);
			}
		}
		return webMobileProjects.toArray(new IProject[0]);
	}

	private void handleStartingPageBrowsePressed() {
		// The dialog offers only files with the html extension in projects with one of the two
		// natures, and labels each file by its bare name.
		ApplicationFileSelectionDialog dialog = new ApplicationFileSelectionDialog(
				getShell(), new WorkbenchLabelProvider() {
					protected String decorateText(String input, Object element) {
						if (element instanceof IFile) {
							IFile file = (IFile) element;
							String filename = file.getName();
							return filename;
						}
						return input;
					}
				}, Messages.WebMobileGeneralTab_StartingPageDialogTitle,
				Messages.WebMobileGeneralTab_StartingPageDialogDesc,
				new String[] { HTML },
				new String[] { "com.weldevex.php.ccm.core.WebMobileNature", "org.eclipse.thym.core.HybridAppNature" });

		// Browsing starts at the project named in the field when it is non-empty, otherwise at the
		// workspace root.
		IProject project = getProject();
		if (project != null) {
			dialog.setInput(project);
			dialog.setInitialSelection(project);
		} else {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			dialog.setInput(root);
			dialog.setInitialSelection(root);
		}
		dialog.setAllowMultiple(false);
		dialog.setComparator(new ResourceComparator(ResourceComparator.TYPE));
		dialog.open();

		if (dialog.getReturnCode() == Window.OK) {
			Object[] targetFiles = dialog.getResult();
			Object target = targetFiles[0];
			IResource res = (IResource) target;
			// Stores the path relative to its project, e.g. "www/index.html", which performApply
			// saves as STARTING_PAGE.
			pageText.setText(res.getProjectRelativePath().toString());
			// The project field is filled from the chosen file only when it was empty, so a
			// project already entered is never overwritten.
			if (getProject() == null) {
				projectText.setText(res.getProject().getName());
			}
		}
	}

	private void createResolutionGroup(Composite container) {
		Group settingsGroup = new Group(container, SWT.NONE);
		settingsGroup.setText(Messages.WebMobileGeneralTab_ResolutionLabel);
		settingsGroup
				.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		// Two columns: each radio button sits on the left with its controls on the right.
		settingsGroup.setLayout(new GridLayout(2, false));

		createBuildIn(Messages.WebMobileGeneralTab_BuildinLabel, settingsGroup);

		createCustom(Messages.WebMobileGeneralTab_CustomLabel, settingsGroup);

	}

	private void createCustom(String labelText, Composite container) {

		customRadio = new Button(container, SWT.RADIO);
		customRadio.setText(labelText);
		Composite group = new Composite(container, SWT.NONE);
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		group.setLayout(new GridLayout(3, false));

		// Fields are laid out height, separator, width, matching the height-first order of the
		// built-in labels.
		heightText = new Text(group, SWT.BORDER | SWT.SINGLE);
		Label xLabel = new Label(group, SWT.NONE);
		xLabel.setText(Messages.WebMobileGeneralTab_13);
		widthText = new Text(group, SWT.BORDER | SWT.SINGLE);
		heightText.setLayoutData(new GridData(50, -1));
		widthText.setLayoutData(new GridData(50, -1));

		// One listener serves both fields, so each keystroke in either revalidates and refreshes
		// the dialog.
		ModifyListener listener = new ModifyListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt
			 * .events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				validatePage();
				updateLaunchConfigurationDialog();
			}

		};

		heightText.addModifyListener(listener);
		widthText.addModifyListener(listener);

		customRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only enablement changes here; SWT radio buttons in one parent deselect each
				// other, so buildInRadio is cleared automatically.
				heightText.setEnabled(true);
				widthText.setEnabled(true);
				buildInCombo.setEnabled(false);
				validatePage();
				updateLaunchConfigurationDialog();
			}

		});
	}

	private void createBuildIn(String labelText, Composite container) {

		buildInRadio = new Button(container, SWT.RADIO);
		buildInRadio.setText(labelText);

		buildInCombo = new Combo(container, SWT.READ_ONLY | SWT.DROP_DOWN
				| SWT.SIMPLE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.verticalIndent = 0;
		buildInCombo.setLayoutData(gd);
		buildInCombo.addSelectionListener(new SelectionAdapter() {

			// Any combo item is a valid choice, so a selection only refreshes the dialog without
			// revalidating.
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}

		});

		buildInRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				buildInCombo.setEnabled(true);
				heightText.setEnabled(false);
				widthText.setEnabled(false);
				validatePage();
				updateLaunchConfigurationDialog();
			}

		});

		// The count comes from getNames, which has the same length as the labels. The loop
		// preselects the item starting with the default "HVGA", i.e. "HVGA (480x320)".
		buildInCombo.setItems(ScreenResolution.getLabels());
		int size = ScreenResolution.getNames().length;
		for (int i = 0; i < size; i++) {
			String defaultValue = WebMobileAttribute.RESOLUTION.getDefault();
			if (buildInCombo.getItem(i).startsWith(defaultValue)) {
				buildInCombo.select(i);
			}
		}

	}

	/**
	 * Returns null for an empty field; otherwise the name goes straight to the workspace root's
	 * getProject, which returns a project handle for it.
	 */
	private IProject getProject() {
		String name = projectText.getText();
		if (name == null || name.isEmpty()) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}
}
