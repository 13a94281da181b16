/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.DLTKLanguageManager;
import org.eclipse.dltk.core.IScriptProject;
import org.eclipse.dltk.core.ISourceModule;

/** A project of the in-memory model; its modules are those of its script files and those added to it. */
public class ScriptProject extends ModelElement implements IScriptProject {
	private final IProject project;
	private final List<ISourceModule> modules = new CopyOnWriteArrayList<ISourceModule>();

	public ScriptProject(IProject project) {
		super(null, project == null ? "" : project.getName()); //$NON-NLS-1$
		this.project = project;
	}

	public int getElementType() {
		return SCRIPT_PROJECT;
	}

	public IScriptProject getScriptProject() {
		return this;
	}

	public IProject getProject() {
		return project;
	}

	/** The modules of the script files in the project's folders (each made when first asked for) and those added. */
	public ISourceModule[] getSourceModules() {
		if (project != null && project.isAccessible()) {
			try {
				project.accept(resource -> {
					if (DLTKLanguageManager.isScriptFile(resource)) {
						DLTKCore.createSourceModuleFrom((IFile) resource);
					}
					return true;
				});
			} catch (CoreException e) {
				// the modules made so far
			}
		}
		return getModules();
	}

	/** The modules made so far. */
	public ISourceModule[] getModules() {
		return modules.toArray(new ISourceModule[0]);
	}

	private org.eclipse.dltk.core.IBuildpathEntry[] rawBuildpath = new org.eclipse.dltk.core.IBuildpathEntry[0];

	public org.eclipse.dltk.core.IBuildpathEntry[] getRawBuildpath() {
		return rawBuildpath.clone();
	}

	/**
	 * Kept in memory only here; DLTK also writes the entries to the project's buildpath file.
	 */
	public void setRawBuildpath(org.eclipse.dltk.core.IBuildpathEntry[] entries,
			org.eclipse.core.runtime.IProgressMonitor monitor) throws org.eclipse.dltk.core.ModelException {
		rawBuildpath = entries.clone();
		for (org.eclipse.dltk.core.IBuildpathEntry entry : rawBuildpath) {
			if (!entry.isContainerEntry() || entry.getPath().segmentCount() == 0
					|| org.eclipse.dltk.core.DLTKCore.getBuildpathContainer(entry.getPath(), this) != null) {
				continue;
			}
			org.eclipse.dltk.core.BuildpathContainerInitializer initializer = org.eclipse.dltk.core.BuildpathContainerInitializer
					.find(entry.getPath().segment(0));
			if (initializer != null) {
				try {
					initializer.initialize(entry.getPath(), this);
				} catch (org.eclipse.core.runtime.CoreException e) {
					throw new org.eclipse.dltk.core.ModelException(e);
				}
			}
		}
	}

	void add(ISourceModule module) {
		modules.add(module);
	}

	public void remove(ISourceModule module) {
		modules.remove(module);
	}
}
