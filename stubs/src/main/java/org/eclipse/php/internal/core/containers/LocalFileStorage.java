/*
 * Stand-in for the PDT storage of a file of the local file system (org.eclipse.php.core), which no
 * registry serves: only the members this project calls.
 */
package org.eclipse.php.internal.core.containers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;

/** A local file's contents, with the project and include folder it is opened for. */
public class LocalFileStorage extends PlatformObject implements IStorage {
	private final File file;
	private IProject project;
	private String incBaseDirName;

	public LocalFileStorage(File file) {
		this.file = file;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public void setIncBaseDirName(String incBaseDirName) {
		this.incBaseDirName = incBaseDirName;
	}

	public InputStream getContents() throws CoreException {
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			throw new CoreException(Status.error(e.getMessage(), e));
		}
	}

	public IPath getFullPath() {
		return new Path(file.getAbsolutePath());
	}

	public String getName() {
		return file.getName();
	}

	public boolean isReadOnly() {
		return true;
	}
}
