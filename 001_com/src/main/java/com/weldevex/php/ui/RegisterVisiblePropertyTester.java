/*
 * Property tester that reports every property as true, whatever the receiver, arguments or
 * expected value.
 */
package com.weldevex.php.ui;

import org.eclipse.core.expressions.PropertyTester;

public class RegisterVisiblePropertyTester extends PropertyTester {

	public RegisterVisiblePropertyTester() {
	}

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		return true;
	}

}
