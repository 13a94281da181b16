/*
 * Stand-in for the PHP Development Tools (PDT) core, which no registry serves: only the members this
 * project calls. Nothing is parsed; the model and syntax trees are built in memory by the host or a test.
 */
package org.eclipse.php.internal.core.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.php.internal.core.PHPVersion;

/**
 * The PHP options of a project. The version is the project persistent property
 * org.eclipse.php.core:phpVersion (a PHPVersion name), PHP5_3 when unset.
 */
public class ProjectOptions {
	public static final QualifiedName PHP_VERSION = new QualifiedName("org.eclipse.php.core", "phpVersion"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final QualifiedName ASP_TAGS = new QualifiedName("org.eclipse.php.core", "aspTags"); //$NON-NLS-1$ //$NON-NLS-2$

	/** Sets the project's PHP version; false when the project cannot keep it. */
	public static boolean setPhpVersion(PHPVersion version, IProject project) {
		try {
			project.setPersistentProperty(PHP_VERSION, version.name());
			return true;
		} catch (org.eclipse.core.runtime.CoreException e) {
			return false;
		}
	}

	/** Sets whether the project's PHP files may use ASP tags; false when the project cannot keep it. */
	public static boolean setSupportingAspTags(boolean value, IProject project) {
		try {
			project.setPersistentProperty(ASP_TAGS, Boolean.toString(value));
			return true;
		} catch (org.eclipse.core.runtime.CoreException e) {
			return false;
		}
	}

	public static PHPVersion getPhpVersion(IProject project) {
		try {
			String v = project == null || !project.isAccessible() ? null : project.getPersistentProperty(PHP_VERSION);
			return v == null ? PHPVersion.PHP5_3 : PHPVersion.valueOf(v);
		} catch (Exception e) {
			return PHPVersion.PHP5_3;
		}
	}

	public static PHPVersion getPhpVersion(org.eclipse.core.resources.IResource resource) {
		return getPhpVersion(resource == null ? null : resource.getProject());
	}

	/** The PHP version of the project of the element's resource. */
	public static PHPVersion getPhpVersion(org.eclipse.dltk.core.IModelElement element) {
		return getPhpVersion(element == null ? null : element.getResource());
	}

	/** Whether "<?" opens PHP code; the stand-in keeps no such option. */
	public static boolean useShortTags(IProject project) {
		return false;
	}
}
