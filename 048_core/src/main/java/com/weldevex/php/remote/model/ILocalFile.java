package com.weldevex.php.remote.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * A file of a remote project, with the remote state kept for it: its info identifies the content
 * that the file and its remote copy had when they were last the same, and is null before.
 */
public interface ILocalFile {

	/**
	 * The state of a file whose content is the one its info identifies.
	 */
	int CLEAN = 1;

	/**
	 * The workspace file whose content the info identifies.
	 */
	IFile getIResource();

	/**
	 * Null until a transfer records the identifier of the file's content.
	 */
	byte[] getInfo() throws CoreException;

	/**
	 * Sets the info, the file being in the given state (CLEAN).
	 */
	void setInfo(byte[] info, int state) throws CoreException;
}
