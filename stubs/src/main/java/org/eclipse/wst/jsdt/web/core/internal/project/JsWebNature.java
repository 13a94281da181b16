/*
 * Stand-in for the JavaScript Development Tools (JSDT) web core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.web.core.internal.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.jsdt.core.JavaScriptCore;

/** Makes a web project a JavaScript project. */
public class JsWebNature {
	private final IProject project;
	private final IProgressMonitor monitor;

	public JsWebNature(IProject project, IProgressMonitor monitor) {
		this.project = project;
		this.monitor = monitor;
	}

	/** Adds the JavaScript nature unless the project has it. */
	public void configure() throws CoreException {
		// Only adds the nature here; JSDT's also sets up the include path.
		if (!project.hasNature(JavaScriptCore.NATURE_ID)) {
			IProjectDescription description = project.getDescription();
			String[] prev = description.getNatureIds();
			String[] natures = new String[prev.length + 1];
			System.arraycopy(prev, 0, natures, 0, prev.length);
			natures[prev.length] = JavaScriptCore.NATURE_ID;
			description.setNatureIds(natures);
			project.setDescription(description, monitor);
		}
	}
}
