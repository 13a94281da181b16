/*
 * Wizard for a new PHP project checked out from CVS. It adds one creation page, shares a single
 * CVSFieldData with it, and builds a project provider that reads the page on demand. On finish, it
 * copies the page values into the data and runs NewCVSProjectCreationOp in the wizard container.
 * It also names the CVS features through getFeatureIDs and getFeatureName.
 */
package com.weldevex.php.ide.cvs.internal.ui.wizards;

import com.weldevex.php.ide.cvs.ui.CVSUIActivator;
import com.weldevex.php.ide.internal.ui.wizards.AbstractInstallFeatureWizard;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.php.internal.ui.util.PHPPluginImages;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.weldevex.php.common.FeatureIdentifiers;

public class NewPHPProjectCVSWizard extends AbstractInstallFeatureWizard
		implements INewWizard, IToolbarWizard {

    /**
     * Resolved from the plug-in bundle when the class loads; the banner image below is built from
     * it.
     */
    private static URL fgIconBaseURL = 
        CVSUIActivator.getDefault().getBundle().getEntry("/icons/full/"); //$NON-NLS-1$
	private static final ImageDescriptor WIZARD_IMAGE = PHPPluginImages
			.create(fgIconBaseURL, "wizban", "newcvsprojectwizard.png"); //$NON-NLS-1$ //$NON-NLS-2$

	private CVSFieldData fProjectData;
	private NewCVSProjectCreationPage creationPage;
	private IProjectProvider fProjectProvider;
	private IWorkbenchPart part;
	
	public NewPHPProjectCVSWizard() {
		super();
		setWindowTitle(Messages.NewPHPProjectCVSWizard_0);
		setDefaultPageImageDescriptor(WIZARD_IMAGE);

		// One data object is shared by the page, which writes it, and the operation, which reads
		// it.
		fProjectData = new CVSFieldData();
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		// Pages are only added when the wizard may continue and the workbench
		// is not closing

		if (!isContinue || PlatformUI.getWorkbench().isClosing())
			return;
		
		creationPage = new NewCVSProjectCreationPage(this, fProjectData);
		addPage(creationPage);
		
		// Each method asks the page at call time, so the operation sees the values present at
		// finish rather than when the pages were added.
		fProjectProvider = new IProjectProvider() {

			public String getProjectName() {
				return creationPage.getProjectName();
			}
			
			public IProject getProject() {
				return creationPage.getProjectHandle();
			}
			
			public IPath getLocationPath() {
				return creationPage.getLocationPath();
			}
			
		};
	}

	/**
	 * updateData must come before running the operation, which reads the data. The operation runs
	 * in the UI thread (fork false) and can be cancelled. A failure is logged, and a cancel or
	 * failure returns false, which keeps the wizard open.
	 */
	public boolean performFinish() {
		try {
			creationPage.updateData();
			getContainer().run(false, true,
					new NewCVSProjectCreationOp(part, fProjectData, fProjectProvider, getContainer().getShell()));
			return true;
		} catch (InvocationTargetException e) {
			IDEUIActivator.logException(e);
		} catch (InterruptedException e) {
		}
		return false;
	}

	/**
	 * Converts the CVS feature name list into an array sized to that list.
	 */
	protected String[] getFeatureIDs() {
		return FeatureIdentifiers.CVS.getName().toArray(
				new String[FeatureIdentifiers.CVS.getName().size()]);
	}

	protected String getFeatureName() {
		return Messages.NewPHPProjectCVSWizard_4;
	}
}
