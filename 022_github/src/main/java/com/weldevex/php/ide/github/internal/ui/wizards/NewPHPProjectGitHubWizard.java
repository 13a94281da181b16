/*
 * GitHub variant of the PHP Git project wizard that sets its own title and banner image, requests
 * a progress monitor and supplies NewGitHubProjectCreationPage as its project creation page.
 */
package com.weldevex.php.ide.github.internal.ui.wizards;

import com.weldevex.php.ide.git.internal.ui.wizards.NewGitProjectCreationPage;
import com.weldevex.php.ide.git.internal.ui.wizards.NewPHPProjectGitWizard;
import com.weldevex.php.ide.github.ui.GitHubUIActivator;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.php.internal.ui.util.PHPPluginImages;

public class NewPHPProjectGitHubWizard extends NewPHPProjectGitWizard {

	/**
	 * Icon folder inside this bundle, resolved once when the class loads and used to build the
	 * banner descriptor.
	 */
	private static URL fgIconBaseURL = GitHubUIActivator.getDefault().getBundle().getEntry("/icons/full/"); //$NON-NLS-1$
	private static final ImageDescriptor WIZARD_IMAGE = PHPPluginImages.create(fgIconBaseURL, "wizban", //$NON-NLS-1$
			"newgithubprojectwizard.png"); //$NON-NLS-1$

	public NewPHPProjectGitHubWizard() {
		super();
		setWindowTitle(Messages.NewPHPProjectGitHubWizard_0);
		setDefaultPageImageDescriptor(WIZARD_IMAGE);
		// Gives the page's repository jobs, which run through the wizard container, a progress
		// area.
		setNeedsProgressMonitor(true);
	}

	@Override
	protected NewGitProjectCreationPage getProjectCreationPage() {
		// Each call creates a new page that shares fProjectData with the wizard.
		return new NewGitHubProjectCreationPage(this, fProjectData);
	}
}
