/*
 * Holds the outcome of one service request: status code, status text, response headers, body and
 * elapsed time, or an error message when the request failed.
 */
package com.weldevex.php.gateful.ui.testing;

/**
 * TestResult represents results of remote service execution.
 */
public class TestResult {

	private int code;
	private long time;
	private String rawResult;
	private String error;
	private String headers[];
	private String status;

	public TestResult() {

	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setRawResult(String string) {
		this.rawResult = string;
	}

	public void setError(String message) {
		this.error = message;
	}

	public long getTime() {
		return this.time;
	}

	public String getRawResult() {
		return this.rawResult;
	}

	public String getError() {
		return this.error;
	}

	public void setCode(int result) {
		this.code = result;
	}

	public int getCode() {
		return this.code;
	}

	public void setHeaders(String[] respheaders) {
		this.headers = respheaders;
	}

	public String[] getHeaders() {
		return this.headers;
	}

	public void setStatus(String statusText) {
		this.status = statusText;
	}

	public String getStatus() {
		return this.status;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// A result without status text, such as one that failed before any response, prints as
		// empty. Otherwise it prints the code and status, then the headers appended with no
		// separator, then a newline when a body exists. The body itself is not printed.
		if (this.status == null) return "";
		sb.append(code).append(" ").append(status).append("\n");
		if (this.headers != null) {
			for (String h : this.headers) {
				sb.append(h);
			}
			if (this.rawResult != null) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Finds the first header whose text starts with 'content-type', ignoring case, and returns
	 * everything after its first colon, leading space included, so 'Content-Type: text/html' gives
	 * ' text/html'.
	 */
	public String getContentType() {
		if (this.headers != null) {
			for (String h : this.headers) {
				if (h.toLowerCase().startsWith("content-type")) {
					return h.substring(h.indexOf(':') + 1);
				}
			}
			return null;
		}
		return null;
	}
}
