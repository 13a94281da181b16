package com.weldevex.php.debug.core.containers;

import com.weldevex.php.debug.core.DebuggerPlugin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.resources.IStorage;

/**
 * A file of a PHP server that is not in the workspace, with the content the debugger sent for it and
 * the address of the page whose debug session it belongs to.
 */
public class RemoteFileStorage extends PlatformObject implements IStorage {

	private final byte[] content;
	private final String fileName;
	private final String originalURL;

	/**
	 * @param content
	 *            the file's content, or null when the debugger has not sent it
	 */
	public RemoteFileStorage(byte[] content, String fileName, String originalURL) {
		this.content = content;
		this.fileName = fileName;
		this.originalURL = originalURL;
	}

	public InputStream getContents() throws CoreException {
		// Null content fails only when read, so the storage can exist before the debugger has sent
		// the file.
		if (content == null) {
			throw new CoreException(new Status(IStatus.ERROR, DebuggerPlugin.PLUGIN_ID, "The server's file " //$NON-NLS-1$
					+ fileName + " is open in no debug session")); //$NON-NLS-1$
		}
		// A new stream on each call, over the same array, which is not copied.
		return new ByteArrayInputStream(content);
	}

	public IPath getFullPath() {
		return new Path(fileName);
	}

	public String getName() {
		// The file name's last path segment: "/var/www/a.php" gives "a.php".
		return getFullPath().lastSegment();
	}

	public boolean isReadOnly() {
		return true;
	}

	public String getOriginalURL() {
		return originalURL;
	}
}
