/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls. No PHP is parsed: a file's data are its include statements, found by a
 * look at its text.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.project.IIncludePathEntry;

/** The models of the entries of projects' include paths. */
public class PHPIncludePathModelManager {

	/**
	 * The user model of an include path entry that is a PHP project, or null (the models of libraries
	 * outside the workspace are not made here).
	 */
	public static PHPUserModel getUserModelForIncludeEntry(IIncludePathEntry entry, PHPProjectModel model) {
		if (!(entry.getResource() instanceof IProject)) {
			return null;
		}
		PHPProjectModel entryModel = PHPWorkspaceModelManager.getInstance().getModelForProject((IProject) entry.getResource());
		return entryModel == null ? null : entryModel.getPHPUserModel();
	}
}
