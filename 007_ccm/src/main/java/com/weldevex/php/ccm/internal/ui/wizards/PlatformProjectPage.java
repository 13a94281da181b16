package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ide.internal.ui.wizards.AbstractNewProjectCreationPage;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * An abstract class that contains the basic layout of the Platform Wizard Pages.
 */
public abstract class PlatformProjectPage extends AbstractNewProjectCreationPage {

	protected String help;
	protected String description;
	protected IProject mobileProject;
	
	/**
	 * Constructs the page for the given Platform
	 * 
	 * @param pageName	name of the page 
	 * @param wizardTitle name of the wizard
	 * @param pageDescription	page description label
	 * @param pageTitle page title
	 * @param icon	name of the icon that will be present in the upper right part of the page
	 * @param wizard	the parent wizard
	 * @param mobileProject the mobile project in the Eclipse Workspace
	 * @param help the path to the help page
	 */
	protected PlatformProjectPage(String pageName, String wizardTitle, String pageDescription,
			String pageTitle, String icon, IToolbarWizard wizard, IProject mobileProject,
			String help) {
		super(pageName, wizardTitle, MobileUI.getImageDescriptor(icon), wizard);
		setDescription(pageDescription);
		setTitle(pageTitle);
		this.description = pageDescription;
		this.mobileProject = mobileProject;
		this.help = help;
	}
	
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		
		// With no help path, no help id or listener is installed. The same string is used as the
		// context help id and is opened with the system's associated program on a help request.
		if(help != null){
			parent.setData("org.eclipse.ui.help", help); //$NON-NLS-1$
			parent.addHelpListener(new HelpListener() {
				@Override
				public void helpRequested(HelpEvent e) {
					Program.launch(help);
				}
			});

		}		
	}
	
	public abstract void updateData();
	
	/**
	 * This is final so the order holds for every subclass: set the default location, then let the
	 * subclass build its fields, then fill them, then validate. Validating last makes page
	 * completion reflect the defaults.
	 */
	@Override
	protected final void createPageContent(Composite parent) {
		super.createPageContent(parent);
		
		// The location starts at the workspace root.
		locationCombo.setText(Platform.getLocation().toOSString());
		Composite container = createComposite(createWrapperComposite(parent));
		
		createAdditionalContent(container);		
	
		initFields();
		
		setControl(container);
		setPageComplete(validatePage());
	}
	
	/**
	 * 
	 * @param container subclasses should add their content here
	 */
	protected abstract void createAdditionalContent(Composite container);

	/**
	 * Initialize the page fields with the default values
	 */
	protected abstract void initFields();
	
	@Override
	protected boolean validatePage() {
		// Subclass data is refreshed from the fields on every validation, which runs on each key
		// release and combo selection. This happens even when the page then turns out invalid.
		updateData();
		
		// This clears an error left by an earlier run, so only the current failure is shown.
		setErrorMessage(null);
		
		if(getProjectName() == null || getProjectName().isEmpty()){
			setMessage(Messages.PlatformProjectPage_ProjectNameMessage);
			return false;
		}
	
		// The name must meet the workspace's project-name rules, and the workspace's own message
		// is shown as the error.
		IStatus nameStatus = ResourcesPlugin.getWorkspace().validateName(getProjectName(), IResource.PROJECT);
		if (!nameStatus.isOK()) {
			setErrorMessage(nameStatus.getMessage());
			return false;
		}		
	
		// A null or single-segment location only prompts for a location.
		if(getLocationPath() != null && getLocationPath().segmentCount() > 1 ){
			
			File project = getLocationPath().toFile();
			if(project.exists()){
				setErrorMessage(Messages.PlatformProjectPage_InvalidLocationMessage);
				return false;
			}
			
			// An existing workspace project with this name blocks the page, even when the chosen
			// folder is free.
			IProject projectWorkspace = getProjectHandle();
			if(projectWorkspace != null && projectWorkspace.exists()){
				setErrorMessage(Messages.PlatformProjectPage_InvalidWorkspaceLocation);
				return false;
			}
			
			setErrorMessage(null);
			// On success the page description replaces any earlier prompt.
			setMessage(description);
			return true;
		}else{
			setMessage(Messages.PlatformProjectPage_ProjectLocationMessage);
			return false;			
		}
	}

	/**
	 * Helper method that creates a simple Label with a name at the first column and the content (Text) at the second.
	 * 
	 * @param labelText	the label name
	 * @param container	physical container
	 * @return the created text field
	 */
	protected Text createLabelWithText(String labelText, Composite container)
	{
		Label label = new Label(container, SWT.NONE);
		label.setText(labelText);
		
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);
		gd.widthHint = 110;
		label.setLayoutData(gd);
		
		Text text = new Text(container, SWT.SINGLE | SWT.BORDER);
		
		// Every key release in a field validates the page again.
		text.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				setPageComplete(validatePage());
			}
		});

		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		return text;
	}
	
	/**
	 * Helper method that creates a simple Label with a name at the first column and the content (Combo) at the second.
	 * 
	 * @param labelText	the label name
	 * @param container	physical container
	 * @return the created combo
	 */
	protected Combo createLabelWithCombo(String labelText, Composite container)
	{
		Label label = new Label(container, SWT.NONE);
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);
		gd.widthHint = 110;
		label.setLayoutData(gd);
		label.setText(labelText);
		
		
		// The combo is read-only, so its value changes only by selection, and each selection
		// validates the page again.
		Combo combo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.SIMPLE);
		combo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(validatePage());
			}

			
		});
		combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return combo;
	}
}
