/*
 * Stand-in for the JavaScript Development Tools (JSDT) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.jsdt.internal.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.jsdt.core.IIncludePathEntry;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;

/** The JavaScript nature of a project and its include path, kept in memory. */
public class JavaProject implements IJavaScriptProject, IProjectNature {
	private static final Map<IProject, IIncludePathEntry[]> INCLUDE_PATHS = new HashMap<IProject, IIncludePathEntry[]>();
	private IProject project;

	public JavaProject() {
	}

	public JavaProject(IProject project) {
		this.project = project;
	}

	public IIncludePathEntry[] getRawIncludepath() {
		synchronized (INCLUDE_PATHS) {
			IIncludePathEntry[] entries = INCLUDE_PATHS.get(project);
			return entries == null ? new IIncludePathEntry[0] : entries.clone();
		}
	}

	/**
	 * The include path is kept only in memory here; JSDT saves it with the project.
	 */
	public void setRawIncludepath(IIncludePathEntry[] entries, IProgressMonitor monitor) {
		synchronized (INCLUDE_PATHS) {
			INCLUDE_PATHS.put(project, entries.clone());
		}
	}

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
