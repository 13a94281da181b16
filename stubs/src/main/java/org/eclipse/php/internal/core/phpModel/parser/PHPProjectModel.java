/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls. No PHP is parsed: a file's data are its include statements, found by a
 * look at its text.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.phpModel.parser.management.GlobalParsingManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/** The PHP model of a project: the data of its PHP files. */
public class PHPProjectModel implements IPhpModel, IPhpModelFilterable {

	private final IProject project;
	private final PHPUserModel userModel = new PHPUserModel();
	private final List<IProjectModelListener> listeners = new CopyOnWriteArrayList<IProjectModelListener>();
	private IPhpModelFilter filter;

	/** @param project the project, or null for the model of files outside any project */
	public PHPProjectModel(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	public PHPUserModel getPHPUserModel() {
		return userModel;
	}

	public CodeData[] getFileDatas() {
		return userModel.getFileDatas();
	}

	public PHPFileData getFileData(String fileName) {
		return userModel.getFileData(fileName);
	}

	public void setFilter(IPhpModelFilter filter) {
		this.filter = filter;
	}

	public void addProjectModelListener(IProjectModelListener listener) {
		listeners.add(listener);
	}

	public void removeProjectModelListener(IProjectModelListener listener) {
		listeners.remove(listener);
	}

	/** Reads the data of every PHP file of the project. */
	void load() throws CoreException {
		if (project != null && project.isAccessible()) {
			project.accept(resource -> {
				if (resource.getType() == IResource.FILE && PHPModelUtil.isPhpFile((IFile) resource)) {
					userModel.update((IFile) resource);
				}
				return true;
			});
		}
	}

	/**
	 * Reads the file's data again and runs the project's parser clients over it (the PHP builder calls
	 * it for each changed PHP file).
	 */
	public void fileChanged(IFile file) throws CoreException {
		boolean added = userModel.update(file);
		GlobalParsingManager.getInstance().parse(file);
		for (IProjectModelListener listener : listeners) {
			if (added) {
				listener.fileAdded(file);
			} else {
				listener.fileChanged(file, null);
			}
		}
	}

	public void fileRemoved(IFile file) {
		userModel.remove(file);
		for (IProjectModelListener listener : listeners) {
			listener.fileRemoved(file);
		}
	}
}
