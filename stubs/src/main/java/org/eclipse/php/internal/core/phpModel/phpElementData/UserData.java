/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: where an
 * element stands in its file.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class UserData {
	private final String fileName;
	private final int startPosition;
	private final int endPosition;
	private final int stopLine;

	/**
	 * @param fileName the workspace path of the file
	 * @param startPosition the offset of the element's first character
	 * @param endPosition the offset of its last character
	 * @param stopLine the line (from 0) of its last character
	 */
	public UserData(String fileName, int startPosition, int endPosition, int stopLine) {
		this.fileName = fileName;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.stopLine = stopLine;
	}

	public String getFileName() {
		return fileName;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public int getStopLine() {
		return stopLine;
	}
}
