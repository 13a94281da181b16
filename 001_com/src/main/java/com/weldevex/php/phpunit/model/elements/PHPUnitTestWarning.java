/*
 * A warning attached to a test case, identified by its code and message.
 */
package com.weldevex.php.phpunit.model.elements;

import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;

import java.util.Map;

import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

public class PHPUnitTestWarning extends PHPUnitTestEvent {

	String code = "";

	public PHPUnitTestWarning(Map map, PHPUnitElement parent,
			PHPDebugTarget target) {
		super(map, parent, target);
		// A missing code key leaves code null, which toString appends as the text "null".
		this.code = (String) map.get(PHPUnitMessageParser.codeKey);
	}

	public String getCode() {
		return code;
	}

	/**
	 * Produces file:line$code!message; the hash of this string is the id the warning is registered
	 * under.
	 */
	public String toString() {

		StringBuffer stringBuffer = new StringBuffer(1);

		stringBuffer.append(file);
		stringBuffer.append(fileLineSeparator);
		stringBuffer.append(line);
		stringBuffer.append(nameSeparator);
		stringBuffer.append(code);
		stringBuffer.append(messageSeparator);
		stringBuffer.append(message);

		return stringBuffer.toString();
	}

}
