/*
 * Wizard page for the mobile project: it reads the project name and location through the base
 * creation page and validates them before the wizard moves on. updateData copies the entered name
 * into the MobileProjectData object shared with the wizard. createPlatformsSection fills a
 * checkbox table with every SupportedPlatform value, and getPlatforms maps the checked rows back
 * to platforms by their displayed name. Validation also reads the next wizard page's location, so
 * that page must exist and be an AbstractNewProjectCreationPage.
 */
package com.weldevex.php.ccm.internal.ui.wizards;

import com.weldevex.php.ccm.core.platforms.SupportedPlatform;
import com.weldevex.php.ccm.internal.ui.MobileProjectData;
import com.weldevex.php.ccm.ui.MobileUI;
import com.weldevex.php.ide.internal.ui.wizards.AbstractNewProjectCreationPage;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * This is the mobile Project Page Class.
 */
public class MobileProjectPage extends AbstractNewProjectCreationPage {
	
	/**
	 * Shared wizard data; within this class it is assigned in the constructor and written only by
	 * updateData.
	 */
	private MobileProjectData data;
	/**
	 * Assigned by createPlatformsSection; getPlatforms dereferences it, so that method must run
	 * first.
	 */
	private TableViewer platformsViewer;

	protected MobileProjectPage(IToolbarWizard wizard, MobileProjectData data) {
		super(Messages.MobileProjectPage_PageTitle,
				Messages.MobileProjectPage_WizardTitle, 
				MobileUI.getImageDescriptor("icons/wizban/ccm_wiz.png"), //$NON-NLS-1$  
				wizard);
		setDescription(Messages.MobileProjectPage_PageDescription);
		setTitle(Messages.MobileProjectPage_Title);
		this.data = data;
	}
	
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
	}
	
	// copies the entered project name into the shared project data
	public void updateData(){
		data.setMobileProjectName(getProjectName());
	}
	
	@Override
	protected void createPageContent(Composite parent) {
		super.createPageContent(parent);

		Composite container = new Composite(parent, SWT.NONE);
		// Two columns so that a fixed-width label from createLabel sits beside its control.
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		container.setLayout(layout);

		// Fills horizontally but takes no extra vertical space.
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}

	@Override
	protected boolean validatePage() {
		
		// An empty name sets a prompt message rather than an error, and the location is not
		// checked until a name exists.
		if(getProjectName() == null || getProjectName().isEmpty()){
			setMessage(Messages.MobileProjectPage_ProjectNameMessage);
			return false;
		}
		
		// Requires at least two path segments, so "/home/app" passes while "/" or "/home" falls to
		// the location prompt.
		if(getLocationPath() != null && getLocationPath().segmentCount() > 1 ){
			
			File project = getLocationPath().toFile();
			if(project.exists()){
				setErrorMessage(Messages.MobileProjectPage_ProjectExistsMessage);
				return false;
			}
			
			// Compares against the following page's location so both projects cannot share one
			// folder; a null or differently typed next page would throw here.
			IPath serverProject = ((AbstractNewProjectCreationPage)getNextPage()).getLocationPath();
			IPath mobileProject = getLocationPath();
			if(mobileProject.equals(serverProject)){
				setErrorMessage(Messages.MobileProjectPage_SameProjectMessage);
				return false;
			}			
			
			// Clears any error left by an earlier failed check before restoring the normal
			// description.
			setErrorMessage(null);
			setMessage(Messages.MobileProjectPage_PageDescription);
			return true;
		}else{
			setMessage(Messages.MobileProjectPage_ProjectLocationMessage);
			return false;			
		}
	}

	private void createPlatformsSection(Composite container)
	{
		createLabel("Platforms:", container); //$NON-NLS-1$
		
		platformsViewer = new TableViewer(container, SWT.CHECK | SWT.BORDER |
				SWT.SINGLE | SWT.V_SCROLL);
		
		platformsViewer.setContentProvider(new IStructuredContentProvider(){
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
			@Override
			public Object[] getElements(Object inputElement) {
				// Only a List input produces rows; any other input yields an empty table.
				if(inputElement instanceof List<?>){
					return ((List<SupportedPlatform>)inputElement).toArray(new SupportedPlatform[]{});
				}
				return new SupportedPlatform[] {};
			}
		});
		
		platformsViewer.setLabelProvider(new ColumnLabelProvider(){
			@Override
		    public String getText(Object element) {
		        return ((SupportedPlatform)element).getName();
		    }
			
			@Override
		    public Image getImage(Object element) {
		        String path = ((SupportedPlatform)element).getImagePath();
		        ImageDescriptor imgDesc = MobileUI.getImageDescriptor(path);
		        // With no descriptor for the platform's path, the row shows text without an icon.
		        return imgDesc != null ? imgDesc.createImage() : null;
		    }

		});

		platformsViewer.setInput(Arrays.asList(SupportedPlatform.values()));

		final Table table = platformsViewer.getTable();
		// The first platform starts checked; this assumes SupportedPlatform has at least one
		// value.
		TableItem item = table.getItem(0);
		item.setChecked(true);
		table.setHeaderVisible(false);
		table.setLinesVisible(false);
		
		// Re-checks the first row whenever the selection changes.
		platformsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				TableItem item = table.getItem(0);
				item.setChecked(true);
			}
		});
	}
	
	private void createLabel(String text, Composite container)
	{
		Label label = new Label(container, SWT.NONE);
		label.setText(text);
		
		GridData data = new GridData();
		// Same 110-pixel width used for labels throughout, keeping the first column aligned.
		data.widthHint = 110;
		label.setLayoutData(data);
	}
	
	private List<SupportedPlatform> getPlatforms()
	{
		List<SupportedPlatform> result = new ArrayList<SupportedPlatform>();
		for(TableItem item : platformsViewer.getTable().getItems())
		{
			if(item.getChecked())
			{
				// Maps the row text back to a platform, relying on the row labels being each
				// platform's getName value.
				result.add(SupportedPlatform.byName(item.getText()));
			}
		}
		return result;
	}
}
