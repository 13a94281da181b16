package com.weldevex.php.debug.core.coverage;

/**
 * The code coverage of one file, as the debugger reports it at the end of a debug session.
 */
public class CodeCoverageData {

	private final String localFileName;

	public CodeCoverageData(String localFileName) {
		this.localFileName = localFileName;
	}

	/** The covered file's path on this machine. */
	public String getLocalFileName() {
		return localFileName;
	}
}
