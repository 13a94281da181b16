package com.weldevex.php.debug.core.launch;

/** The debug options of a URL launch (only break-at-first-line is set by its callers). */
public class URLLaunchConfiguration {
	private boolean breakAtFirstLine;

	public void setBreakAtFirstLine(boolean breakAtFirstLine) {
		this.breakAtFirstLine = breakAtFirstLine;
	}

	public boolean isBreakAtFirstLine() {
		return breakAtFirstLine;
	}
}
