package org.weldevex.php.framework;

import org.eclipse.core.runtime.IPath;

/**
 * A ZF library found on this machine: its version, the build path of its container and its name.
 */
public class ZendFrameworkLib {

	/**
	 * The version is fixed when the library is made; the other fields stay null or false until
	 * they are set.
	 */
	private final String version;
	private IPath installPath;
	private String path;
	private boolean current;

	public ZendFrameworkLib(String version) {
		this.version = version;
	}

	public void setInstallPath(IPath installPath) {
		this.installPath = installPath;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}
}
