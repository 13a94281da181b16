/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a
 * constant of a class.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPClassConstData extends CodeData {

	public PHPClassConstData(String name, UserData userData) {
		super(name, userData);
	}
}
