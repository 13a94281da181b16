package com.weldevex.php.remote.utilities;

import java.io.File;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * A remote file seen as a java.io.File: its path is the remote path, and its name, kind, existence
 * and mkdir are those of the remote file.
 */
public class UniFilePlus extends File {

	private static final long serialVersionUID = 1L;

	public IRemoteFile remoteFile;

	public UniFilePlus(IRemoteFile remoteFile) {
		// The path is the remote absolute path. Only the methods overridden here ask the remote
		// file; the other File methods treat the path as local.
		super(remoteFile.getAbsolutePath());
		this.remoteFile = remoteFile;
	}

	public IRemoteFile getRemoteFile() {
		return remoteFile;
	}

	@Override
	public String getName() {
		return remoteFile.getName();
	}

	@Override
	public boolean isDirectory() {
		return remoteFile.isDirectory();
	}

	@Override
	public boolean exists() {
		return remoteFile.exists();
	}

	/**
	 * Creates the remote folder; false when it exists or cannot be made.
	 */
	@Override
	public boolean mkdir() {
		// An existing folder gives false, as File.mkdir does.
		if (remoteFile.exists()) {
			return false;
		}
		try {
			// With a null monitor there is no progress and no cancellation. Any failure gives
			// false.
			remoteFile.getParentRemoteFileSubSystem().createFolder(remoteFile, null);
			return true;
		} catch (SystemMessageException e) {
			return false;
		}
	}
}
