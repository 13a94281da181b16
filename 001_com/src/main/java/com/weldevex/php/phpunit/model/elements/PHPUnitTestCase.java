/*
 * A test case that carries an optional exception and an optional warning list beside its status.
 * The four-argument constructor sets the first status from the event string, and the parser calls
 * updateStatus again with the closing event.
 */
package com.weldevex.php.phpunit.model.elements;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

public class PHPUnitTestCase extends PHPUnitTest {

	protected PHPUnitTestException exception = null;
	/**
	 * Stays null until a warning is attached, so readers must check for null.
	 */
	protected ArrayList warnings = null; // Collection<PHPUnitTestWarning>

	public PHPUnitTestCase(Map testInfo, PHPUnitTestGroup currentSuite,
			PHPDebugTarget target) {
		super(testInfo, currentSuite, target);
	}

	public PHPUnitTestCase(Map testInfo, PHPUnitTestGroup currentSuite,
			String event, PHPDebugTarget target) {
		this(testInfo, currentSuite, target);
		updateStatus(event);
	}

	/**
	 * Maps the event names pass, skip, incomplete, fail, error and start to their status
	 * constants. The names exclude each other, so at most one assignment applies, and any other
	 * string, such as end, leaves the status unchanged. A null event throws NullPointerException.
	 */
	public void updateStatus(String event) {
		int flag = PHPUnitTest.sessionFlag;
		if (event.equals("pass")) {
			status = STATUS_PASS;
			if (flag != 0)
				return;
		}
		if (event.equals("skip")) {
			status = STATUS_SKIP;
			if (flag != 0)
				return;
		}
		if (event.equals("incomplete")) {
			status = STATUS_INCOMPLETE;
			if (flag != 0)
				return;
		}
		if (event.equals("fail")) {
			status = STATUS_FAIL;
			if (flag != 0)
				return;
		}
		if (event.equals("error")) {
			status = STATUS_ERROR;
			if (flag != 0)
				return;
		}
		if (event.equals("start")) {
			status = STATUS_START;
		}

	}

	public PHPUnitTestException getException() {
		return exception;
	}

	public ArrayList getWarnings() {
		return warnings;
	}

	public void setException(PHPUnitTestException exception) {
		this.exception = exception;
	}

	public void setWarnings(ArrayList warnings) {
		this.warnings = warnings;
	}

}
