/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a
 * constant made with define().
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPConstantData extends CodeData {

	public PHPConstantData(String name, UserData userData) {
		super(name, userData);
	}
}
