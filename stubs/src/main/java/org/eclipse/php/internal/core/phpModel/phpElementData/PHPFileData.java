/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a PHP file,
 * named by its workspace path, with its include statements.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPFileData extends CodeData {
	private final PHPIncludeFileData[] includeFiles;

	public PHPFileData(String name, UserData userData, PHPIncludeFileData[] includeFiles) {
		super(name, userData);
		this.includeFiles = includeFiles;
	}

	public PHPIncludeFileData[] getIncludeFiles() {
		return includeFiles;
	}
}
