/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.dltk.core.DLTKCore;
import org.eclipse.dltk.core.IScriptFolder;
import org.eclipse.dltk.core.ISourceModule;

/** A workspace folder of a project's scripts. */
public class ScriptFolder extends ModelElement implements IScriptFolder {
	private final IFolder folder;

	public ScriptFolder(ScriptProject project, IFolder folder) {
		super(project, folder.getName());
		this.folder = folder;
	}

	public int getElementType() {
		return SCRIPT_FOLDER;
	}

	@Override
	public IResource getResource() {
		return folder;
	}

	@Override
	public boolean exists() {
		return folder.exists();
	}

	/** The folder of the same workspace folder, so that a tree keeps its place on refresh. */
	@Override
	public boolean equals(Object other) {
		return other instanceof ScriptFolder && folder.equals(((ScriptFolder) other).folder);
	}

	@Override
	public int hashCode() {
		return folder.hashCode();
	}

	public ISourceModule getSourceModule(String path) {
		return DLTKCore.createSourceModuleFrom(folder.getFile(path));
	}
}
