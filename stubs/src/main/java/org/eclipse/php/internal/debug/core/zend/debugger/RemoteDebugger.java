/*
 * Stand-in for PDT's debugger connection (org.eclipse.php.debug.core), which no registry
 * serves. The debugger is a host; this one runs on the same machine, so a file the script reports
 * is already a local file.
 */
package org.eclipse.php.internal.debug.core.zend.debugger;

public class RemoteDebugger {

	/** The local file for a file the script reports: the same path. */
	public String convertToLocalFilename(String remoteFile, String cwd, String currentScript) {
		return remoteFile;
	}
}
