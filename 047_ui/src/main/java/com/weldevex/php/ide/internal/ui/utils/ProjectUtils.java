package com.weldevex.php.ide.internal.ui.utils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.php.internal.core.PHPVersion;
import org.eclipse.php.internal.core.project.ProjectOptions;
import org.weldevex.sdklib.target.IZendTarget;

/**
 * Makes new projects and PHP projects.
 */
@SuppressWarnings("restriction")
public class ProjectUtils {

	private static final String PHP_NATURE = "org.eclipse.php.core.PHPNature"; //$NON-NLS-1$

	/** Creates the project in the folder, which is the workspace's own for the project when left null. */
	public static void createProject(IProject project, IPath location, IProgressMonitor monitor) throws CoreException {
		IProjectDescription description = project.getWorkspace().newProjectDescription(project.getName());
		// A location equal to the workspace folder for this name is left unset, so the description
		// keeps the default location. For example, the workspace /ws with the name demo and the
		// location /ws/demo sets nothing.
		if (location != null && !Platform.getLocation().append(project.getName()).equals(location)) {
			description.setLocation(location);
		}
		project.create(description, monitor);
	}

	/** Gives the project the PHP nature, when it hasn't it, and the PHP version. */
	public static void configureProjectWithNature(IProject project, IProgressMonitor monitor, PHPVersion version)
			throws CoreException {
		IProjectDescription description = project.getDescription();
		if (!description.hasNature(PHP_NATURE)) {
			String[] natures = description.getNatureIds();
			// Adds PHP after the existing natures. For example, two natures become three, with PHP
			// last.
			String[] withPhp = new String[natures.length + 1];
			System.arraycopy(natures, 0, withPhp, 0, natures.length);
			withPhp[natures.length] = PHP_NATURE;
			description.setNatureIds(withPhp);
			// The description is written back only when a nature was added. The PHP version below
			// is set either way.
			project.setDescription(description, monitor);
		}
		ProjectOptions.setPhpVersion(version, project);
	}

	/**
	 * Deploying to the application server goes through its SDK's target, which this build does not
	 * make (see ServerUtils.getTarget): a project gets no deployment settings here.
	 */
	public static void configureProjectWithDeployment(IProgressMonitor monitor, IProject project, IZendTarget target) {
	}
}
