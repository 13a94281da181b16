/*
 * Adds the CVS part to the shared new-project page. It offers a read-only combo of known
 * repository locations with a trailing placeholder entry that opens the new-location wizard, a
 * module text field, and a Browse button that opens ModuleSelectionDialog. Editing the module text
 * derives the project name and revalidates the page. On finish, the wizard calls updateData, which
 * copies the selected server and the resolved remote folder into the shared CVSFieldData.
 */
package com.weldevex.php.ide.cvs.internal.ui.wizards;

import com.weldevex.php.ide.cvs.ui.CVSUIActivator;
import com.weldevex.php.ide.internal.ui.wizards.AbstractNewProjectCreationPage;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.team.internal.ccvs.core.CVSTag;
import org.eclipse.team.internal.ccvs.core.ICVSRemoteFolder;
import org.eclipse.team.internal.ccvs.core.ICVSRepositoryLocation;
import org.eclipse.team.internal.ccvs.ui.CVSUIPlugin;
import org.eclipse.ui.model.AdaptableList;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.weldevex.php.server.ui.ServersCombo;

public class NewCVSProjectCreationPage extends AbstractNewProjectCreationPage {
	
	/**
	 * Its input is the known locations followed by one DummyLocation, so the placeholder is always
	 * the last entry.
	 */
	private ComboViewer repositoryCombo;
	private Text moduleText;
	private Button browseButton;
	
	/**
	 * The same instance the wizard hands to the creation operation.
	 */
	private CVSFieldData data;

	public NewCVSProjectCreationPage(IToolbarWizard wizard, CVSFieldData data) {
		super(
				Messages.NewCVSProjectCreationPage_0,
				Messages.NewCVSProjectCreationPage_1,
			CVSUIActivator.imageDescriptorFromPlugin("com.weldevex.php.ide.cvs.ui",
					"icons/import_wiz.png"), wizard); //$NON-NLS-1$
		this.data = data;

	}
	
	
	/**
	 * The order matters: the base content creates the composite, then the servers group and the
	 * CVS group are added, and initWidgetValues needs the combo to exist.
	 */
	protected void createPageContent(Composite parent) {
		super.createPageContent(parent);
		createServersGroup(ServersCombo.ALL_SERVERS_FILTER, getComposite());
		createCVSConfigGroup(getComposite());
		initWidgetValues();
	}
	
	/**
	 * Attaches the help context data to the page and opens the same help page in the system
	 * browser when help is requested.
	 */
	public void createControl(Composite parent) {
		super.createControl(parent);
		getControl().setData("org.eclipse.ui.help", "http://docs.example/help/content/creating_a_new_cvs_project.htm?zs");
		getControl().addHelpListener(new HelpListener() {
			
			public void helpRequested(HelpEvent arg0) {
				Program.launch("http://docs.example/help/content/creating_a_new_cvs_project.htm?zs");
			}
		});
	}
	
	/**
	 * Rebuilds the combo input from the repository manager on each call and appends a new
	 * placeholder. For example, two known locations give three entries, the last being the
	 * placeholder.
	 */
	private void initWidgetValues() {
		ICVSRepositoryLocation[] locations=CVSUIPlugin.getPlugin().getRepositoryManager().getKnownRepositoryLocations();
		List<IAdaptable> list = new ArrayList<IAdaptable>();
		list.addAll(Arrays.asList(locations));
		list.add(new DummyLocation());
		AdaptableList input = new AdaptableList(list);
		repositoryCombo.setInput(input);
		updateLocation();
	}

	private void createCVSConfigGroup(Composite parent) {
    	newLabel(parent, Messages.NewCVSProjectCreationPage_3);
    	repositoryCombo=new ComboViewer(parent, SWT.READ_ONLY);
    	repositoryCombo.setContentProvider(new WorkbenchContentProvider());
    	repositoryCombo.setLabelProvider(new DecoratingRepoLabelProvider());
    	GridData data = new GridData(GridData.FILL_HORIZONTAL);
    	repositoryCombo.getCombo().setLayoutData(data);
    	
    	// Choosing the placeholder opens the new-location wizard before the Browse button and the
    	// page state are refreshed.
    	repositoryCombo.addSelectionChangedListener(new ISelectionChangedListener(){

    		public void selectionChanged(SelectionChangedEvent event) {
    			IStructuredSelection select=(IStructuredSelection) event.getSelection();
    			if (!select.isEmpty()){
    				if (select.getFirstElement() instanceof DummyLocation){
    					handleNewRepository();
    				}
    			}
    			upadateButtonEnable();
    			validatePage();
    		}
    		
    	});
    	
    	newLabel(parent, Messages.NewCVSProjectCreationPage_5);
    	Composite container = new Composite(parent, SWT.NONE);
    	data = new GridData(GridData.FILL_HORIZONTAL);
    	container.setLayoutData(data);
    	// The layout has no spacing or margins, so the text and the Browse button sit flush within
    	// the row.
    	GridLayout layout = new GridLayout(3, false);    	
    	layout.horizontalSpacing = 0;
    	layout.marginWidth = 0;
    	container.setLayout(layout);
    	moduleText = new Text(container, SWT.BORDER);
    	data = new GridData(GridData.FILL_HORIZONTAL);
    	moduleText.setLayoutData(data);
    	// Every edit, whether typed or set by Browse, goes through handleModeuleNameChanged.
    	moduleText.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				handleModeuleNameChanged();
			}
    		
    	});
    	
    	browseButton = new Button(container, SWT.PUSH);
    	browseButton.setText(Messages.NewCVSProjectCreationPage_6);
    	browseButton.setEnabled(false);
    	browseButton.addSelectionListener(new SelectionAdapter(){
    		public void widgetSelected(SelectionEvent e) {
    			handleModuleSelect();
    		}
    		
    	});
	}
		
	/**
	 * Sets the project name to the module path's last segment, so "apps/shop" gives "shop". An
	 * empty field leaves the project name unchanged. The page is then revalidated.
	 */
	protected void handleModeuleNameChanged() {
		String modulePath = moduleText.getText();
		if (modulePath != null && !"".equals(modulePath)) {
			projectNameField.setText(new Path(modulePath).lastSegment());
		}
		setPageComplete(validatePage());
	}
	
	/**
	 * Any non-empty selection enables Browse, including the placeholder; handleModuleSelect then
	 * ignores anything that is not a real location.
	 */
	protected void upadateButtonEnable() {
		browseButton.setEnabled(!repositoryCombo.getSelection().isEmpty());				
	}
			
	
	/**
	 * Checks run in a fixed order: the base checks first, then an empty selection or the
	 * placeholder, then the module text. Each failure sets its error message and stops, so only
	 * the first problem is shown.
	 */
	protected boolean validatePage() {
		
		if (!super.validatePage()){
			return false;
		}
		
		if (repositoryCombo.getSelection().isEmpty()){
			setErrorMessage(Messages.NewCVSProjectCreationPage_7);
			return false;
		}

		if (repositoryCombo.getSelection() instanceof StructuredSelection) {
			StructuredSelection selection = (StructuredSelection) repositoryCombo.getSelection();
			if (selection.getFirstElement() instanceof DummyLocation) {
				setErrorMessage(Messages.NewCVSProjectCreationPage_7);
				return false;
			}
		}
		
		String module = moduleText.getText();
		// Rejects a null module or one whose trimmed text equals the NewCVSProjectCreationPage_8
		// string.
		if (module==null || Messages.NewCVSProjectCreationPage_8.equals(module.trim())){
			setErrorMessage(Messages.NewCVSProjectCreationPage_9);
			return false;
		}
		
		

		
		// Clears any earlier error once every check passes.
		setErrorMessage(null);
		return true;
	}
		
	/**
	 * Opens the module dialog only for a real repository location.
	 */
	protected void handleModuleSelect() {
		IStructuredSelection selection = (IStructuredSelection) repositoryCombo.getSelection();
		Object location = selection.getFirstElement();
		
		if (location!=null && location instanceof ICVSRepositoryLocation){
	        ModuleSelectionDialog dialog = new ModuleSelectionDialog(getShell());
	        dialog.setLocation((ICVSRepositoryLocation)location);
	        if (dialog.open() == Window.OK) {
	            ICVSRemoteFolder module = dialog.getSelectedModule();
	            // module is not null here, because the dialog enables OK only when a folder is
	            // selected. Setting the text also fires the modify listener, which updates the
	            // project name.
	            moduleText.setText(module.getRepositoryRelativePath());
	        }
		}
		
	}
	
	/**
	 * After OK with a new location, the list is rebuilt and the new location is selected. After a
	 * cancel, the placeholder must not stay selected. If the list holds nothing but the
	 * placeholder, the input is rebuilt, which leaves no selection. Otherwise the first entry, a
	 * real location, is selected.
	 */
	protected void handleNewRepository(){
        NewCVSLocationWizard wizard = new NewCVSLocationWizard();
        WizardDialog d=new WizardDialog(getShell(), wizard);
        d.create();
        if (d.open()==Window.OK){
        	ICVSRepositoryLocation location=wizard.getRepository();
        	if (location!=null){
        		initWidgetValues();
        		repositoryCombo.setSelection(new StructuredSelection(location));
        	}
        }else{
        	//clear selection
        	AdaptableList libs=(AdaptableList) repositoryCombo.getInput();
        	if (libs.size()<=1){
        		initWidgetValues();
        	}else{
        		repositoryCombo.getCombo().select(0);
        	}
        }        	

	}
	
	/**
	 * Copies the selected server and, when a real location is selected, the remote folder at the
	 * module path and default tag. With nothing or the placeholder selected, the CVS location
	 * keeps its earlier value.
	 */
	public void updateData(){
		data.setServer(serversCombo.getSelectedServer());
		IStructuredSelection selection = (IStructuredSelection) repositoryCombo.getSelection();
		Object location = selection.getFirstElement();
		if (location!=null && location instanceof ICVSRepositoryLocation){
			ICVSRemoteFolder folder=((ICVSRepositoryLocation)location).getRemoteFolder(moduleText.getText(), CVSTag.DEFAULT);
			data.setCVSLocation(folder);
		}		
	}
	
	/**
	 * Moves focus to the project name each time the page is shown.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			projectNameField.setFocus();
		}
	}
	
	/**
	 * Processes repository labels with ':', '@' and '/' as delimiters, so strings like
	 * user@host:/path keep their order in bidirectional locales.
	 */
	private class DecoratingRepoLabelProvider extends WorkbenchLabelProvider{
		protected String decorateText(String input, Object element) {
			return TextProcessor.process(input, ":@/"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Placeholder entry for adding a repository. It adapts only to IWorkbenchAdapter, which is
	 * enough for the combo's providers to show its label, and its null children and parent keep it
	 * a leaf.
	 */
	private class DummyLocation implements IAdaptable{
		public Object getAdapter(Class adapter) {
	        if (adapter.equals(
	                IWorkbenchAdapter.class)) {
	            return new IWorkbenchAdapter() {
	                public Object[] getChildren(Object o) {
	                    return null;
	                }
	                public ImageDescriptor
	                getImageDescriptor(Object object) {
	                    return null;
	                }
	                public String getLabel(Object o) {
	                    return Messages.NewCVSProjectCreationPage_4;
	                }
	                public Object getParent(Object o) {
	                    return null;
	                }
	            };
	        }
	        // Any other adapter type gets null.
	        return null;
		}
	}	
}
