/*
 * Runs the WSDL export wizard over three pages and, on finish, generates the WSDL for the
 * configuration the first page reports through onConfigurationSelected. addWizardPages registers
 * the wizard as that page's listener, so the configuration field stays null until a selection
 * arrives. On finish the wizard generates the WSDL, saves the first page's configurations and can
 * open the output file in an editor.
 */
package com.weldevex.php.wsdl.generator.generator.ui;

import com.weldevex.php.ui.core.proxies.WizardProxy;
import com.weldevex.php.wsdl.generator.GeneratorPlugin;
import com.weldevex.php.wsdl.generator.Logger;
import com.weldevex.php.wsdl.generator.WsdlGeneratorMessages;
import com.weldevex.php.wsdl.generator.generator.WSDLGenerator;
import com.weldevex.php.wsdl.generator.generator.properties.GeneratorConfiguration;
import com.weldevex.php.wsdl.generator.generator.ui.util.GeneratorPluginImages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.php.internal.ui.util.EditorUtility;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class WsdlWizard extends WizardProxy implements IExportWizard, IGeneratorConfigurationSelectionListener
{
	
	/**
	 * These names are used both to create the pages and to look them up again with getPage in
	 * performFinish.
	 */
	public static final String FIRST_PAGE_NAME = "wsdlWizard.firstPage"; //$NON-NLS-1$
	public static final String SECOND_PAGE_NAME = "wsdlWizard.secoundPage"; //$NON-NLS-1$
	public static final String THIRD_PAGE_NAME = "wsdlWizard.thirdPage"; //$NON-NLS-1$

	private GeneratorConfiguration configuration = null;		
	public WsdlWizard() {
		super(GeneratorPlugin.getInstance().getPluginId(), GeneratorPlugin.getInstance().getPluginName());
		setDefaultPageImageDescriptor(GeneratorPluginImages.wizardImage);
		setWindowTitle(WsdlGeneratorMessages.getString("WsdlWizard.Wsdl_Wizard_Title")); //$NON-NLS-1$
		setDialogSettings(GeneratorPlugin.getInstance().getDialogSettings());
		setHelpAvailable(true);
	}
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}
	
	/**
	 * Calls init with the running workbench before the dialog is built, then opens the wizard in a
	 * new dialog.
	 */
	public static void openWizard(WsdlWizard wizard, Shell shell, IStructuredSelection selection){
        wizard.init(PlatformUI.getWorkbench(), selection);
        WizardDialog wizardDialog = new WizardDialog(shell, wizard);
        wizardDialog.open();
	}
	/**
	 * Pages are added in first, second, third order, and that order is the order the wizard shows
	 * them in.
	 */
	public void addWizardPages() {
		WsdlWizardFirstPage page1 = new WsdlWizardFirstPage(FIRST_PAGE_NAME);
		WsdlWizardSecondPage page2 = new WsdlWizardSecondPage(SECOND_PAGE_NAME);
		WsdlWizardThridPage page3 = new WsdlWizardThridPage(THIRD_PAGE_NAME);
		page1.clearStatus();
		page2.clearStatus();
		page3.updateOkStatus();
		page1.addSelectionListener(this);
		super.addPage(page1);
		super.addPage(page2);
		super.addPage(page3);
	}
    /**
     * @return Returns the configuration.
     */
    public GeneratorConfiguration getConfiguration() {
        return configuration;
    }
	public void onConfigurationSelected(GeneratorConfiguration conf) {
		configuration = conf;
	}
	/**
	 * Pending second-page edits are applied before generation so that it sees them. The
	 * configuration must be non-null by now, since generation and the output-file lookup both use
	 * it.
	 */
	public boolean performFinish() {
		IWizardPage page = getContainer().getCurrentPage();
		if(page.getName() == SECOND_PAGE_NAME) ((WsdlWizardSecondPage)page).applyChanges();
		WSDLGenerator.generate(configuration);
		((WsdlWizardFirstPage)getPage(FIRST_PAGE_NAME)).saveConfigurations();
		WsdlWizardThridPage thirdPage = (WsdlWizardThridPage)getPage(THIRD_PAGE_NAME);
		if(thirdPage.isExportChecked()){
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			// The output path is resolved again through the workspace root. If the editor fails to
			// open, the error is logged and the wizard still returns true.
			IFile file = root.getFile(configuration.getOutputFile().getFullPath());
			try {
				EditorUtility.openInEditor(file, true);
			} catch (PartInitException e) {
				Logger.logException(e);
			}
		}
		return true;
	}
}
