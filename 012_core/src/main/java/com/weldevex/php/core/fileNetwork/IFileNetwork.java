package com.weldevex.php.core.fileNetwork;

import org.eclipse.core.runtime.IPath;

/**
 * The include graph of a PHP model's files, as the model manager asks it about a file by its path.
 */
public interface IFileNetwork {

	/**
	 * The path is the file's key in the network.
	 */
	boolean hasFile(IPath resourcePath);

	void removeFileAt(IPath path);
}
