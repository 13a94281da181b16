/*
 * Stand-in for PDT's debugger connection (org.eclipse.php.debug.core), which no registry
 * serves. The debugger is a host; this one runs on the same machine, so a file the script reports
 * is already a local file.
 */
package org.eclipse.php.internal.debug.core.zend.debugger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class RemoteDebugger {

	/** The content of a file of the server, as the debugger sends it: the local file's. */
	public byte[] getFileContent(String remoteFile) throws IOException {
		return Files.readAllBytes(Paths.get(remoteFile));
	}

	/** The local file for a file the script reports: the same path. */
	public String convertToLocalFilename(String remoteFile, String cwd, String currentScript) {
		// This stub returns the path unchanged; PDT maps it through its path mapper.
		return remoteFile;
	}
}
