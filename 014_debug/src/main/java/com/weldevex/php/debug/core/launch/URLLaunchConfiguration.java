package com.weldevex.php.debug.core.launch;

/**
 * The debug options of a URL launch: break at the first line, which pages of the session are
 * debugged (the first, all, or those from a given URL on), and whether the session goes on.
 */
public class URLLaunchConfiguration {
	public static final int DEBUG_FIRST = 0;
	public static final int DEBUG_ALL = 1;
	public static final int DEBUG_FROM = 2;

	private boolean breakAtFirstLine;
	private int debugSequenceID;
	private String debugFrom;
	private boolean debugContinue;

	public URLLaunchConfiguration() {
	}

	public URLLaunchConfiguration(int debugSequenceID, String debugFrom) {
		this.debugSequenceID = debugSequenceID;
		this.debugFrom = debugFrom;
	}

	public void setBreakAtFirstLine(boolean breakAtFirstLine) {
		this.breakAtFirstLine = breakAtFirstLine;
	}

	public boolean isBreakAtFirstLine() {
		return breakAtFirstLine;
	}

	public void setDebugSequenceID(int debugSequenceID) {
		this.debugSequenceID = debugSequenceID;
	}

	public int getDebugSequenceID() {
		return debugSequenceID;
	}

	public void setDebugFrom(String debugFrom) {
		this.debugFrom = debugFrom;
	}

	public String getDebugFrom() {
		return debugFrom;
	}

	public void setDebugContinue(boolean debugContinue) {
		this.debugContinue = debugContinue;
	}

	public boolean isDebugContinue() {
		return debugContinue;
	}
}
