/*
 * One stack frame of a test event's trace, holding the function, class and call operator read from
 * the frame map.
 */
package com.weldevex.php.phpunit.model.elements;

import com.weldevex.php.phpunit.model.connection.PHPUnitMessageParser;

import java.util.Map;

import org.eclipse.php.internal.debug.core.zend.model.PHPDebugTarget;

public class PHPUnitTraceFrame extends PHPUnitElement {

	String function = "";
	String className = "";
	String type = PHPUnitMessageParser.objectOperator;
	boolean visible;

	public PHPUnitTraceFrame(Map map, PHPUnitTestEvent parent,
			PHPDebugTarget target) {
		super(map, parent, target);
		int flag = PHPUnitTest.sessionFlag;

		this.function = (String) map.get("function");
		this.className = (String) map.get(PHPUnitMessageParser.classKey);
		// The map's type value replaces the object-operator default and becomes null when absent,
		// in which case toString leaves it out.
		this.type = (String) map.get("type");
		if (PHPUnitElement.toggled == true) {
			PHPUnitTest.sessionFlag = (flag + 1);
		}
	}

	public String getFunction() {
		return function;
	}

	public String getClassName() {
		return className;
	}

	public String getType() {
		return type;
	}

	/**
	 * Builds Class->function or Class::function. With no class and no type only the function name
	 * remains, and this string is also the source of the id.
	 */
	public String toString() {

		StringBuffer stringBuffer = new StringBuffer(1);

		if (className != null) {
			stringBuffer.append(className);
		}
		if (type != null) {
			stringBuffer.append(type);
		}
		stringBuffer.append(function);

		return stringBuffer.toString();
	}
}
