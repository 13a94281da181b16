package com.weldevex.php.remote.model;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A folder (or the project) of a remote project, with the remote state kept for it: its info is set
 * when the folder is on the remote host, and is null before.
 */
public interface ILocalFolder {

	/**
	 * The folder at that path below this one; an empty path is this folder.
	 */
	ILocalFolder getFolder(String path);

	/**
	 * Unlike getFolder, an empty path has no special meaning here.
	 */
	ILocalFile getFile(String path);

	/**
	 * Whether the folder is in the workspace, not whether it is on the remote host.
	 */
	boolean exists();

	/**
	 * Creates the folder in the workspace unless it exists, and returns its info.
	 */
	byte[] create() throws CoreException;

	/**
	 * Null until the folder is recorded as being on the remote host.
	 */
	byte[] getInfo() throws CoreException;

	void setInfo(byte[] info) throws CoreException;

	/**
	 * Runs the work as one workspace operation.
	 */
	void execute(IRunnable runnable, IProgressMonitor monitor) throws CoreException;
}
