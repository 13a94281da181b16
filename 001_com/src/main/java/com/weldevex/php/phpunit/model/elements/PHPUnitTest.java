/*
 * A single test node that adds a name and a status to the base element and counts as one test.
 * Status constants rise from start to error, so a larger number means a worse result, which groups
 * rely on when they keep the maximum.
 */
package com.weldevex.php.phpunit.model.elements;

import java.util.Map;

import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

public class PHPUnitTest extends PHPUnitElement {

	protected String testName = "";
	protected int status = STATUS_START;

	public static final int STATUS_START = 0;
	public static final int STATUS_PASS = 1;
	public static final int STATUS_SKIP = 2;
	public static final int STATUS_INCOMPLETE = 3;
	public static final int STATUS_FAIL = 4;
	public static final int STATUS_ERROR = 5;

	public static int sessionFlag;

	public PHPUnitTest(Map map, PHPUnitTestGroup parent,
			PHPDebugTarget target) {
		super(map, parent, target);
		if (map == null) {
			testName = "";
			return;
		}
		this.testName = (String) map.get("name");
	}

	public String getTestName() {
		return testName;
	}

	public int getTestCount() {
		return 1;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Produces file:line$name, for example a.php:12$testFoo. Its hash is the element id, so two
	 * tests with the same file, line and name get the same id.
	 */
	public String toString() {

		StringBuffer stringBuffer = new StringBuffer(1);

		stringBuffer.append(file);
		stringBuffer.append(fileLineSeparator);
		stringBuffer.append(line);
		stringBuffer.append(nameSeparator);
		stringBuffer.append(testName);
		return stringBuffer.toString();
	}

}
