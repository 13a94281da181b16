/*
 * Stand-in for the Remote System Explorer (RSE) file subsystem, which no registry serves: a file or
 * folder of a remote system, as far as this project uses it.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public interface IRemoteFile {

	String getName();

	/**
	 * The path on the remote system, with its separators.
	 */
	String getAbsolutePath();

	/**
	 * The folder that holds this one, or null for a root.
	 */
	IRemoteFile getParentRemoteFile();

	boolean isDirectory();

	boolean exists();

	IHost getHost();

	/**
	 * The encoding of the file's text on the remote system.
	 */
	String getEncoding();

	IRemoteFileSubSystem getParentRemoteFileSubSystem();

	/**
	 * Marks what is known of the file as out of date, so that the next query asks the remote system.
	 */
	void markStale(boolean stale);
}
