package com.weldevex.php.ccm.internal.ui.win32;

import com.weldevex.php.ccm.internal.ui.win32.cmd.WPSimulator;
import com.weldevex.php.ccm.ui.MobileUI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * The Windows Phone launch tab: the project (a mobile project or a native Windows Phone project)
 * and the target, emulator or device.
 */
public class WPGeneralTab extends AbstractLaunchConfigurationTab {

	/**
	 * Projects with any of these natures are offered. chooseProject tests exactly indices 0 to 2.
	 */
	private static final String[] NATURES = { "com.weldevex.php.ccm.core.WebMobileNature", //$NON-NLS-1$
			"com.weldevex.php.ccm.core.WPNature", "org.eclipse.thym.core.HybridAppNature" }; //$NON-NLS-1$ //$NON-NLS-2$

	private Text projectText;
	private Combo targetCombo;

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));

		Group projectGroup = new Group(container, SWT.NONE);
		projectGroup.setText(Messages.WPGeneralTab_ProjectLabel);
		projectGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		projectGroup.setLayout(new GridLayout(2, false));
		// Read-only: the project is set only through the Browse dialog.
		projectText = new Text(projectGroup, SWT.BORDER | SWT.READ_ONLY);
		projectText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button browse = new Button(projectGroup, SWT.PUSH);
		browse.setText(Messages.WPGeneralTab_BrowseLabel);
		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				chooseProject();
				// Runs isValid again and marks the configuration changed.
				updateLaunchConfigurationDialog();
			}
		});

		Group settingsGroup = new Group(container, SWT.NONE);
		settingsGroup.setText(Messages.WPGeneralTab_SettingsLabel);
		settingsGroup.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		settingsGroup.setLayout(new GridLayout(2, false));
		new Label(settingsGroup, SWT.NONE).setText(Messages.WPGeneralTab_TargetLabel);
		// Items are the WPTarget names, the values WPSimulator compares the stored target with.
		targetCombo = new Combo(settingsGroup, SWT.READ_ONLY);
		for (WPTarget target : WPTarget.values()) {
			targetCombo.add(target.getName());
		}
		targetCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
		setControl(container);
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Only the target gets a default; the empty project is then reported by isValid.
		configuration.setAttribute(WPAttribute.TARGET.getKey(), WPAttribute.TARGET.getDefault());
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			// "" for a new configuration, which isValid refuses with the project message.
			String project = configuration.getAttribute(WPAttribute.PROJECT.getKey(), ""); //$NON-NLS-1$
			projectText.setText(project);
			targetCombo.setText(configuration.getAttribute(WPAttribute.TARGET.getKey(), WPAttribute.TARGET.getDefault()));
		} catch (CoreException e) {
			MobileUI.logError(e);
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(WPAttribute.PROJECT.getKey(), projectText.getText());
		configuration.setAttribute(WPAttribute.TARGET.getKey(), targetCombo.getText());
	}

	@Override
	public boolean isValid(ILaunchConfiguration configuration) {
		// Message and error are reset on every check. At most one error shows: the missing SDK
		// first, then an empty project, then an unknown one.
		setMessage(Messages.WPGeneralTab_Desc);
		setErrorMessage(null);
		if (!WPSimulator.isMSBuildAvailable()) {
			setErrorMessage(Messages.WPGeneralTab_SDKMissingError);
		} else if (projectText.getText().isEmpty()) {
			setErrorMessage(Messages.WPGeneralTab_ProjectNameMessage);
		} else if (!ResourcesPlugin.getWorkspace().getRoot().getProject(projectText.getText()).exists()) {
			setErrorMessage(Messages.WPGeneralTab_ProjectNotExistError);
		}
		return getErrorMessage() == null;
	}

	@Override
	public String getName() {
		return Messages.WPGeneralTab_GeneralTab;
	}

	@Override
	public Image getImage() {
		return MobileUI.getDefault().getImage("icons/obj16/overview_obj.gif"); //$NON-NLS-1$
	}

	private void chooseProject() {
		List<IProject> projects = new ArrayList<IProject>();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			try {
				// isOpen comes first because hasNature throws for a closed project.
				if (project.isOpen() && (project.hasNature(NATURES[0]) || project.hasNature(NATURES[1]) || project.hasNature(NATURES[2]))) {
					projects.add(project);
				}
			} catch (CoreException e) {
				// A project whose natures cannot be read is logged and left out; the others are
				// still listed.
				MobileUI.logError(e);
			}
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider() {
			public String getText(Object element) {
				return ((IProject) element).getName();
			}
		});
		dialog.setTitle(Messages.WPGeneralTab_ProjectSelectionTitle);
		dialog.setMessage(Messages.WPGeneralTab_ProjectSelectionDesc);
		dialog.setElements(projects.toArray());
		// Cancel keeps the previous project.
		if (dialog.open() == Window.OK) {
			projectText.setText(((IProject) dialog.getFirstResult()).getName());
		}
	}
}
