/*
 * Drives a new-project wizard that checks a PHP project out of an SVN repository. The constructor
 * creates one SVNFieldData, which it shares with the single creation page. addPages builds that
 * page and an IProjectProvider that reads the name, handle and location back from it. On finish,
 * the page copies its fields into the shared data, and NewSVNProjectCreationOp then runs in the
 * wizard container with that data and provider. The feature IDs and name feed the install-feature
 * base class.
 */
package com.weldevex.php.ide.svn.internal.ui.wizards;

import com.weldevex.php.ide.internal.ui.wizards.AbstractInstallFeatureWizard;
import com.weldevex.php.ide.internal.ui.wizards.IProjectProvider;
import com.weldevex.php.ide.internal.ui.wizards.IToolbarWizard;
import com.weldevex.php.ide.svn.ui.SVNUIActivator;
import com.weldevex.php.ide.ui.IDEUIActivator;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.php.internal.ui.util.PHPPluginImages;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.PlatformUI;
import org.weldevex.php.common.FeatureIdentifiers;

/**
 * New PHP SVN Project wizard collection.
 * 
 */
public class NewPHPProjectSVNWizard extends AbstractInstallFeatureWizard
		implements INewWizard, IToolbarWizard {

	private static URL fgIconBaseURL = SVNUIActivator.getDefault().getBundle()
			.getEntry("/icons/full/"); //$NON-NLS-1$
	private static final ImageDescriptor WIZARD_IMAGE = PHPPluginImages.create(
			fgIconBaseURL, "wizban", "newsvnprojectwizard.png"); //$NON-NLS-1$ //$NON-NLS-2$

	private SVNFieldData fProjectData;
	private NewSVNProjectCreationPage creationPage;
	private IProjectProvider fProjectProvider;

	public NewPHPProjectSVNWizard() {
		super();
		setWindowTitle(Messages.NewPHPProjectSVNWizard_0);
		setDefaultPageImageDescriptor(WIZARD_IMAGE);
		fProjectData = new SVNFieldData();
		setNeedsProgressMonitor(true);
	}

	public void addPages() {
		// Adds no page when the base class has cleared isContinue or the workbench is shutting
		// down.
		if (!isContinue || PlatformUI.getWorkbench().isClosing())
			return;

		creationPage = new NewSVNProjectCreationPage(this, fProjectData);
		addPage(creationPage);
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

	public boolean performFinish() {
		try {
			// Must come before the operation is built, because the operation reads the URL,
			// credentials and server from fProjectData.
			creationPage.updateData();
			// Runs on the UI thread (fork false) and can be cancelled. A cancel returns false
			// without logging, so the wizard stays open.
			getContainer().run(
					false,
					true,
					new NewSVNProjectCreationOp(fProjectData, fProjectProvider,
							getContainer().getShell()));
			return true;
		} catch (InvocationTargetException e) {
			IDEUIActivator.logException(e);
		} catch (InterruptedException e) {
		}
		return false;
	}

	protected String[] getFeatureIDs() {
		Set<String> names = FeatureIdentifiers.SVN.getName();
		return names.toArray(new String[names.size()]);
	}

	protected String getFeatureName() {
		return Messages.NewPHPProjectSVNWizard_4;
	}
}
