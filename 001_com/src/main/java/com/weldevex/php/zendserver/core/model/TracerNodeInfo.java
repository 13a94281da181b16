/*
 * Holds the four string fields of one tracer node, filled in by TracerInfoDOMParser, plus a
 * numeric view of the line; each field stays null until it is set.
 */
package com.weldevex.php.zendserver.core.model;

public class TracerNodeInfo {

	private String fileName;
	private String lineNum;

	private String funcName;
	private String fileId;
	public static boolean debugFlag = false;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLineNum() {
		return lineNum;
	}

	/**
	 * "12" gives 12; Integer.valueOf throws NumberFormatException when lineNum is null or not an
	 * integer.
	 */
	public int getLineNumber() {
		return Integer.valueOf(getLineNum());
	}

	public void setLineNum(String lineNum) {
		this.lineNum = lineNum;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * Besides building the description, this inverts the shared debugFlag whenever
	 * ServerEvent.debugCounter is non-zero.
	 */
	@Override
	public String toString() {
		boolean debugFlag = TracerNodeInfo.debugFlag;
		String str = "FileName:" + fileName + "/LineNum" + lineNum
				+ "/funcName" + funcName + "/fileId" + fileId;
		int debugCounter = ServerEvent.debugCounter;
		if (debugCounter != 0) {
			debugFlag = debugFlag ^ true;
			TracerNodeInfo.debugFlag = debugFlag;
		}
		return str;
	}
}
