/*
 * Creates a project from a bundled Guestbook template archive. init sets the template path.
 * addPages builds a first page with the version and skeleton groups hidden, plus the standard
 * second page. performFinish runs the inherited finish, ensures the PHPUnit container on the
 * created project, then opens the quickstart docs in a browser. onTemplateImported adds a
 * "library" folder when the imported project lacks one. The first page also toggles the shared
 * static layoutFlipped flag that the base page reads.
 */
package org.weldevex.php.framework.ui.wizards;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.core.Logger;
import org.eclipse.php.internal.ui.PHPUIMessages;
import org.eclipse.php.internal.ui.wizards.DetectGroup;
import org.eclipse.php.internal.ui.wizards.LocationGroup;
import org.eclipse.php.internal.ui.wizards.NameGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.ui.FrameworkPluginImages;
import org.weldevex.php.framework.ui.phpunit.PhpUnitContainerInitializer;

import com.weldevex.php.ui.ZendPhpUiPlugin;

/**
 * Project creation wizard for a Zend Framework Quick Start example.
 */
@SuppressWarnings("restriction")
public class ZendFrameworkExampleProjectCreationWizard extends ZendFrameworkTemplatedProjectCreationWizard {

	/**
	 * Updates title and image for this wizard
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setWindowTitle(FrameworkMessages.ZendFrameworkExampleProjectCreationWizard_0);
		setDefaultPageImageDescriptor(FrameworkPluginImages.projectWizardIcon);
		// The archive path is relative. It is set in init, which the workbench calls before
		// addPages and finish.
		setTemplatePath("resources/example/Guestbook.zip"); //$NON-NLS-1$
	}

	/**
	 * Creates the wizard pages.
	 * <ul>
	 * <li>FirstPage = {@link ZendFrameworkProjectWizardBasePage} subclass</li>
	 * <li>SecondPage = {@link ZendFrameworkWizardSecondPage}</li>
	 * </ul>
	 */
	public void addPages() {
		fFirstPage = new ZendFrameworkProjectWizardBasePage(FrameworkMessages.PHPFrameworkCreationWizard_page1_title) {

			/**
			 * Override to hide the version and skeleton groups.
			 */
			@Override
			public void createControl(Composite parent) {
				// The static flag is read before any widgets are built. It is inverted at the end
				// of this method only when ZendFrameworkPlugin.counter is nonzero. For example,
				// with counter 1 and the flag false, the flag becomes true.
				boolean flipped = ZendFrameworkBasicProjectCreationWizard.layoutFlipped;
				
				initializeDialogUnits(parent);

				Composite composite = new Composite(parent, SWT.NONE);
				composite.setFont(parent.getFont());
				composite.setLayout(initGridLayout(new GridLayout(1, false), true));
				composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

				fNameGroup = new NameGroup(composite, fInitialName, getShell());
				fPHPLocationGroup = new LocationGroup(composite, fNameGroup, getShell());
				// Both groups are built and then hidden, so the fields hold live groups. The
				// skeleton group stays at its SAMPLE default, while the user sees only the name,
				// location and detection controls.
				versionGroup = new ZendFrameworkVersionGroup(composite);
				versionGroup.setGroupVisible(false);
				skeletonGroup = new ZendFrameworkSkeletonGroup(composite,this);
				skeletonGroup.setGroupVisible(false);
				fDetectGroup = new DetectGroup(composite, fPHPLocationGroup, fNameGroup);
				fNameGroup.addObserver(fPHPLocationGroup);
				fPHPLocationGroup.addObserver(fDetectGroup);

				// establish connections
				fNameGroup.notifyObservers();

				// The validator is registered after the name group's first notifyObservers, so it
				// does not receive that initial notification.
				fPdtValidator = new Validator(this);
				fNameGroup.addObserver(fPdtValidator);
				fPHPLocationGroup.addObserver(fPdtValidator);

				setControl(composite);

				Dialog.applyDialogFont(composite);
				
				PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.weldevex.php.help.creating_zend_framework_projects"); //$NON-NLS-1$
				
				if(ZendFrameworkPlugin.counter!=0){
					ZendFrameworkBasicProjectCreationWizard.layoutFlipped=!flipped;
				}
			}
			// Returns false while this page is the current one, which keeps Next disabled on the
			// first page. It returns true otherwise.
			public boolean canFlipToNextPage() {
				boolean canFlip = ((getContainer().getCurrentPage() != this)) ? true : false;
				return canFlip;
			}
		};
		fFirstPage.setTitle(FrameworkMessages.PHPFrameworkCreationWizard_page1_title);
		fFirstPage.setDescription(FrameworkMessages.ZendFrameworkSampleCreationWizard_page1_message);
		addPage(fFirstPage);

		fSecondPage = new ZendFrameworkWizardSecondPage(fFirstPage);
		fSecondPage.setTitle(PHPUIMessages.PHPProjectCreationWizard_Page2Title);
		fSecondPage.setDescription(PHPUIMessages.PHPProjectCreationWizard_Page2Description);
		addPage(fSecondPage);

		// The second page supplies the script project used by performFinish and
		// onTemplateImported.
		fLastPage = fSecondPage;
	}
	
	/**
	 * The inherited finish's result is not checked. The container setup and the docs opening run,
	 * and true is returned either way.
	 */
	public boolean performFinish(){
		super.performFinish();
		PhpUnitContainerInitializer.ensureContainer(fLastPage.getScriptProject());
		openQuickstartDocs();
		return true;
	}

	@Override
	protected void onTemplateImported() {
		// ensure that "library" folder exists
		IFolder library = fLastPage.getScriptProject().getProject().getFolder("library"); //$NON-NLS-1$
		// The folder is created only when it is not accessible, with force and local both true and
		// no progress monitor. A CoreException is logged, and import handling continues.
		if(!library.isAccessible()) {
			try {
				library.create(true, true, null);
			} catch (CoreException e) {
				Logger.logException(e);
			}
		}
	}
	
	private void openQuickstartDocs() {
		// asyncExec queues the work on the UI thread, so the browser opens after performFinish has
		// returned. PartInitException and MalformedURLException are each logged, not rethrown.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchBrowserSupport browserSupport = ZendPhpUiPlugin.getDefault().getWorkbench()
						.getBrowserSupport();
				URL endUrl;
				IWebBrowser browser;
				try {
					browser = browserSupport.createBrowser(null);
					endUrl = new URL("http://framework.weldevex.com/docs/quickstart"); //$NON-NLS-1$
					browser.openURL(endUrl);
				} catch (PartInitException e) {
					Logger.logException(e);
				} catch (MalformedURLException e) {
					Logger.logException(e);
				}
			}
		});
	}
}
