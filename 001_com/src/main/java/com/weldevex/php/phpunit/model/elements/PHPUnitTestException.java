/*
 * An exception reported for a test case, identified by its class name and message. The static
 * attachTo builds an exception map from message resources, marks the case and its parent suite
 * with the error status, and registers the exception through the parser.
 */
package com.weldevex.php.phpunit.model.elements;

import com.weldevex.php.phpunit.PHPUnitMessages;
import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

public class PHPUnitTestException extends PHPUnitTestEvent {

	public static final String DEFAULT_CLASS_NAME = "Exception";
	String className = DEFAULT_CLASS_NAME;

	public PHPUnitTestException(Map map, PHPUnitTestCase parent,
			PHPDebugTarget target) {
		super(map, parent, target);
		// Overwrites the default name, so a map without a class key leaves className null.
		className = (String) map.get(PHPUnitMessageParser.classKey);
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Produces file:line$class!message, which is also the source of the id hash.
	 */
	public String toString() {

		StringBuffer stringBuffer = new StringBuffer(1);

		stringBuffer.append(file);
		stringBuffer.append(fileLineSeparator);
		stringBuffer.append(line);
		stringBuffer.append(nameSeparator);
		stringBuffer.append(className);
		stringBuffer.append(messageSeparator);
		stringBuffer.append(message);

		return stringBuffer.toString();
	}

	/**
	 * Attaches a generated exception to the given test case and marks the
	 * test case and its parent suite with an error status.
	 */
	public static void attachTo(PHPUnitTestCase errorTestCase) {
		int flag = PHPUnitTest.sessionFlag;
		
		Map exceptionMap = new HashMap();
		exceptionMap.put(PHPUnitMessageParser.classKey,
				PHPUnitMessages.PHPUnitTestException_0);
		exceptionMap.put(PHPUnitMessageParser.messageKey,
				PHPUnitMessages.PHPUnitTestException_1);
		// The map has no file key, so the location parsing skips the remote debugger and the null
		// target is never used.
		PHPUnitTestException exception = new PHPUnitTestException(exceptionMap,
				null, null);
		exception.setParent(errorTestCase);
		errorTestCase.setException(exception);
		errorTestCase.setStatus(PHPUnitTest.STATUS_ERROR);

		PHPUnitTestGroup parentSuite = (PHPUnitTestGroup) errorTestCase
				.getParent();
		// The cast requires the case's parent to be a group; the group's setStatus also raises
		// each ancestor.
		parentSuite.setStatus(errorTestCase.getStatus());

		// attachException creates another exception from the same map, sets it on the case in
		// place of the one set above, and registers it under its id.
		PHPUnitMessageParser.getInstance().attachException(errorTestCase,
				exceptionMap);
		if (flag != 0)
			PHPUnitElement.toggled = !PHPUnitElement.toggled;
	}
}
