/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: an include or
 * require statement; its name is the included path as written.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPIncludeFileData extends CodeData {

	public PHPIncludeFileData(String name, UserData userData) {
		super(name, userData);
	}
}
