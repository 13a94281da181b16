package org.weldevex.php.framework.ui.wizards;

import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.php.internal.ui.wizards.PHPProjectCreationWizard;
import org.eclipse.php.internal.ui.wizards.PHPProjectWizardThirdPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.internal.core.project.ZendProjectUtils;
import org.weldevex.php.framework.internal.ui.FrameworkConstants;
import org.weldevex.php.framework.ui.FrameworkPluginImages;

/**
 * Basic Zend Framework project creation wizard.
 * 
 */
public class ZendFrameworkBasicProjectCreationWizard extends PHPProjectCreationWizard implements Observer {

	/**
	 * SAMPLE matches the radio button that the skeleton group selects by default, so the two agree
	 * until the user changes it.
	 */
	private ZendFrameworkSkeletonGroup.SkeletonMode skeletonMode = ZendFrameworkSkeletonGroup.SkeletonMode.SAMPLE;
	private boolean skeletonEnabled;
	/**
	 * Shared across all wizard instances; the first page and the example wizard read it and toggle
	 * it together with the plugin counter.
	 */
	public static boolean layoutFlipped = false;
	
	/**
	 * No args constructor. Enables the skeleton.
	 */
	public ZendFrameworkBasicProjectCreationWizard() {
		this(true);
	}
	
	public ZendFrameworkBasicProjectCreationWizard(boolean skeletonEnabled) {
		super();
		this.skeletonEnabled = skeletonEnabled;
	}

	/**
	 * Updates window title and image
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		setWindowTitle(FrameworkMessages.PHPFrameworkCreationWizard_title);
		setDefaultPageImageDescriptor(FrameworkPluginImages.projectWizardIcon);
	}

	/**
	 * Formatter setup runs only after the inherited finish succeeded, so it never touches a
	 * project that was not created.
	 */
	@Override
	public boolean performFinish() {
		boolean ok = super.performFinish();

		if (ok) {
			ok = runProjectCreation();
		}
		return ok;
	}

	protected boolean runProjectCreation() {
		try {
			// Runs forked but not cancelable; an InterruptedException still makes the finish
			// return false.
			getContainer().run(true, false, new IRunnableWithProgress() {

				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					// fLastPage is the second page, which owns the created script project.
					ZendProjectUtils.configureFormatter(fLastPage.getScriptProject().getProject(), monitor);
				}
			});
			return true;
		} catch (InvocationTargetException e) {
			handleFinishException(getShell(), e);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/**
	 * Creates the page controls and registers this wizard as an observer of
	 * the skeleton group of the first page.
	 */
	public void createPageControls(Composite pageContainer) {
		// The observer is registered only after the page controls exist, since the skeleton group
		// is created in the first page's createControl and addSkeletonObserver ignores a null
		// group.
		super.createPageControls(pageContainer);
		((ZendFrameworkProjectWizardBasePage) fFirstPage).addSkeletonObserver(this);
	}

	public void addPages() {
		fFirstPage = new ZendFrameworkProjectWizardBasePage(FrameworkMessages.PHPFrameworkCreationWizard_page1_title);
		fFirstPage.setTitle(FrameworkMessages.PHPFrameworkCreationWizard_page1_title);
		fFirstPage.setDescription(FrameworkMessages.PHPFrameworkCreationWizard_page1_message);
		addPage(fFirstPage);
		fSecondPage = new ZendFrameworkWizardSecondPage(fFirstPage);
		fSecondPage.setTitle(""); //$NON-NLS-1$
		fSecondPage.setDescription(""); //$NON-NLS-1$
		addPage(fSecondPage);
		fThirdPage = new PHPProjectWizardThirdPage(fFirstPage);
		fThirdPage.setTitle(""); //$NON-NLS-1$
		fThirdPage.setDescription(""); //$NON-NLS-1$
		addPage(fThirdPage);
		// The third page is added but the second page is the one that finishes, so fLastPage
		// points to it.
		fLastPage = fSecondPage;
	}

	/**
	 * @return the path registered for the default framework version if it can
	 *         be found or the <b>FRAMEWORK_HOME</b> constant String itself
	 */
	public static String getFrameworkHome() {
		// Uses the default preference value, not the current one, so a user-changed version
		// setting does not affect the result.
		String fwPath = findFrameworkPath(ZendFrameworkPlugin.getDefault().getPreferenceStore()
				.getDefaultString("frameworkVersion")); //$NON-NLS-1$
		if (fwPath != null) {
			return fwPath;
		}
		// When the default version has no registered path, the literal placeholder is returned
		// instead of null, so callers always get a non-null string.
		return "FRAMEWORK_HOME"; //$NON-NLS-1$
	}

	/**
	 * Looks up the framework path registered for the given version.
	 * @param currentProjectVersion version of the ZendFramework to find 
	 * @return the registered path, or <code>null</code> if the version is unknown
	 */
	public static String findFrameworkPath(String currentProjectVersion) {
		// FRAMEWORK_VERSIONS and FRAMEWORK_PATHS are parallel arrays; index i of one must match
		// index i of the other. A null version matches nothing and returns null.
		for (int i = 0; i < FrameworkConstants.FRAMEWORK_VERSIONS.length; i++) {
			if (FrameworkConstants.FRAMEWORK_VERSIONS[i].equals(currentProjectVersion)) {
				return FrameworkConstants.FRAMEWORK_PATHS[i];
			}
		}
		
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void update(Observable o, Object arg) {
		// Other notifications are ignored; only SkeletonMode arguments update the stored mode and
		// fire the hook.
		if (arg instanceof ZendFrameworkSkeletonGroup.SkeletonMode) {
			setSkeletonMode((ZendFrameworkSkeletonGroup.SkeletonMode) arg);
			onSkeletonModeChanged((ZendFrameworkSkeletonGroup.SkeletonMode) arg);
		}
	}

	/**
	 * A hook method that can be overridden by subclasses in order to provide
	 * custom processing of skeleton mode change event.<br/>
	 * Note: this method is called every time the skeleton mode is changed so
	 * perform heavy computations very carefully.  
	 * 
	 * @param mode new skeleton mode
	 */
	protected void onSkeletonModeChanged(ZendFrameworkSkeletonGroup.SkeletonMode mode) {}

	protected void setSkeletonMode(ZendFrameworkSkeletonGroup.SkeletonMode skeletonMode) {
		this.skeletonMode = skeletonMode;
	}

	protected ZendFrameworkSkeletonGroup.SkeletonMode getSkeletonMode() {
		return skeletonMode;
	}

	public boolean isSkeletonEnabled() {
		return skeletonEnabled;
	}

	public void setSkeletonEnabled(boolean skeletonEnabled) {
		this.skeletonEnabled = skeletonEnabled;
	}

	/**
	 * Returning false keeps the current perspective after the project is created.
	 */
	@Override
	protected boolean updatePerspective() {
		//this will prevent other perspectives from opening
		return false;
	}
}
