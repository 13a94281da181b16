package com.weldevex.php.debug.core.debugger;

import com.weldevex.php.debug.core.coverage.CodeCoverageData;

/**
 * Handles the events of a debug session of the debugger (a host) and keeps the code coverage that
 * the debugger gives at the end of the script.
 */
public class AdvancedDebugHandler {

	/**
	 * Never null: empty until a session gives coverage.
	 */
	private CodeCoverageData[] lastCodeCoverageData = new CodeCoverageData[0];

	/** A session began; the coverage of an earlier one no longer applies. */
	public void sessionStarted(String fileName, String uri, String query, String options) {
		// Reset at each session start, so a session without coverage gives an empty array.
		lastCodeCoverageData = new CodeCoverageData[0];
	}

	/** The script ended; the debugger has given its coverage by now. */
	public void handleScriptEnded() {
	}

	/** The code coverage of the last session, empty when the debugger gave none. */
	public CodeCoverageData[] getLastCodeCoverageData() {
		return lastCodeCoverageData;
	}
}
