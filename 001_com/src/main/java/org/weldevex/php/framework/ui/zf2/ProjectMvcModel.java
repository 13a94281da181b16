package org.weldevex.php.framework.ui.zf2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.IScriptProject;

/**
 * The MVC parts of a ZF2 project.
 */
public class ProjectMvcModel {

	/**
	 * The module folder sits at the project root under this name.
	 */
	private static final String MODULES = "module"; //$NON-NLS-1$

	/**
	 * The project's modules: the folders of its module folder; none when it has no
	 * module folder.
	 */
	public static List<IScriptFolder> getModules(IScriptProject project) throws CoreException {
		List<IScriptFolder> modules = new ArrayList<IScriptFolder>();
		IFolder root = project.getProject().getFolder(MODULES);
		if (root.exists()) {
			// Only direct child folders count as modules; files in the module folder are skipped.
			for (IResource member : root.members()) {
				if (member instanceof IFolder) {
					modules.add((IScriptFolder) DLTKCore.create(member));
				}
			}
		}
		return modules;
	}
}
