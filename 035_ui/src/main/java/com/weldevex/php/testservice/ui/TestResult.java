/*
 * Carries the outcome of one ServiceTester.test call: status code and text, headers as "Name:
 * value" strings, raw body and elapsed milliseconds, or an error message when the call failed
 * early. toString rebuilds the status line and headers in the layout ResponseFormatter.getRegions
 * colors.
 */
package com.weldevex.php.testservice.ui;

public class TestResult {

	private int code;
	private long time;
	private String rawResult;
	private String error;
	private String[] headers;
	private String status;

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
		return time;
	}

	public String getRawResult() {
		return rawResult;
	}

	public String getError() {
		return error;
	}

	public void setCode(int result) {
		this.code = result;
	}

	public int getCode() {
		return code;
	}

	public void setHeaders(String[] respheaders) {
		this.headers  = respheaders;
	}

	public String[] getHeaders() {
		return headers;
	}

	public void setStatus(String statusText) {
		this.status = statusText;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A result that failed before any reply came back has no status and prints as empty text.
		if ( this.status == null ) {
			return "";
		}
		sb.append(code).append(" ").append(status).append("\n");
		if ( headers != null ) {
			for (String h : headers) {
				sb.append(h).append("\n");
			}
			// This blank line, written only when a body exists, is what ResponseFormatter takes as
			// the end of the headers.
			if ( rawResult != null )
				sb.append("\n");
		}
		return sb.toString();
	}

	public String getContentType() {
		if(headers != null) {
			for(String h : headers) {
				if ( h.toLowerCase().startsWith("content-type")) {
					// Returns the text after the first colon with its leading space, e.g. "
					// application/json".
					return h.substring(h.indexOf(':')+1);
				}	
			}
			return null;
		} 
		return null;
	}
	
}
