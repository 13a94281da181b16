package com.weldevex.php.debug.core.launch;

/**
 * The debug options of a URL launch: which pages of the session are debugged (all, the first, or from
 * a given page on, optionally going on after it), and whether to break at the first line.
 */
public class URLLaunchConfiguration {
	/**
	 * The values of debugSequenceID. isDebugAll, isDebugFirst and isDebugFrom compare against
	 * these, so any other value makes all three false.
	 */
	public static final int DEBUG_ALL = 0;
	public static final int DEBUG_FIRST = 1;
	public static final int DEBUG_FROM = 2;

	private int debugSequenceID = DEBUG_ALL;
	private String debugFrom = ""; //$NON-NLS-1$
	private boolean debugContinue;
	private boolean breakAtFirstLine;

	public URLLaunchConfiguration() {
	}

	/**
	 * Both flags stay false here. debugFrom is kept as given, null included.
	 */
	public URLLaunchConfiguration(int debugSequenceID, String debugFrom) {
		this.debugSequenceID = debugSequenceID;
		this.debugFrom = debugFrom;
	}

	public int getDebugSequenceID() {
		return debugSequenceID;
	}

	public void setDebugSequenceID(int debugSequenceID) {
		this.debugSequenceID = debugSequenceID;
	}

	public String getDebugFrom() {
		return debugFrom;
	}

	public void setDebugFrom(String debugFrom) {
		this.debugFrom = debugFrom;
	}

	public boolean isDebugContinue() {
		return debugContinue;
	}

	public void setDebugContinue(boolean debugContinue) {
		this.debugContinue = debugContinue;
	}

	public boolean isDebugAll() {
		return debugSequenceID == DEBUG_ALL;
	}

	public boolean isDebugFirst() {
		return debugSequenceID == DEBUG_FIRST;
	}

	public boolean isDebugFrom() {
		return debugSequenceID == DEBUG_FROM;
	}

	public void setBreakAtFirstLine(boolean breakAtFirstLine) {
		this.breakAtFirstLine = breakAtFirstLine;
	}

	public boolean isBreakAtFirstLine() {
		return breakAtFirstLine;
	}
}
