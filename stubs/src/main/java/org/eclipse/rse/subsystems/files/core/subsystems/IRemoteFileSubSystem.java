/*
 * Stand-in for the Remote System Explorer (RSE) file subsystem, which no registry serves: the files
 * of one host, listed, fetched and sent.
 */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IRemoteFileSubSystem {

	IHost getHost();

	char getSeparatorChar();

	/**
	 * The file or folder at that absolute path, which need not exist.
	 */
	IRemoteFile getRemoteFileObject(String path, IProgressMonitor monitor) throws SystemMessageException;

	/**
	 * The files and folders in the folder, by name.
	 */
	IRemoteFile[] list(IRemoteFile parent, IProgressMonitor monitor) throws SystemMessageException;

	/**
	 * Creates the folder; its parent must exist.
	 */
	void createFolder(IRemoteFile folder, IProgressMonitor monitor) throws SystemMessageException;

	/**
	 * Deletes the file, or the folder with all it holds.
	 */
	void delete(IRemoteFile file, IProgressMonitor monitor) throws SystemMessageException;

	/**
	 * Sends the local file to the remote path, replacing what is there.
	 */
	void upload(String source, String sourceEncoding, String remotePath, String remoteEncoding,
			IProgressMonitor monitor) throws SystemMessageException;

	/**
	 * Fetches the remote file into the local path, replacing what is there.
	 */
	void download(IRemoteFile file, String localPath, String encoding, IProgressMonitor monitor)
			throws SystemMessageException;
}
