/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) UI, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.dltk.internal.ui.wizards;

import org.eclipse.core.resources.IProject;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IBuildpathEntry;
import org.eclipse.dltk.core.IDLTKLanguageToolkit;

/** The build path of a project made from files already there: its folder as the source folder. */
public class BuildpathDetector {
	private final IProject project;

	/**
	 * The toolkit is ignored; DLTK's detector scans the project's files.
	 */
	public BuildpathDetector(IProject project, IDLTKLanguageToolkit toolkit) {
		this.project = project;
	}

	public IBuildpathEntry[] getBuildpath() {
		return new IBuildpathEntry[] { DLTKCore.newSourceEntry(project.getFullPath()) };
	}
}
