/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: a PHP file,
 * named by its workspace path, with its include statements, its classes and the types of its
 * variables.
 */
package org.eclipse.php.internal.core.phpModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.parser.PHPVariablesTypeManager;

public class PHPFileData extends CodeData {
	private final PHPIncludeFileData[] includeFiles;
	private final PHPClassData[] classes;
	private final PHPVariablesTypeManager variablesTypeManager;

	public PHPFileData(String name, UserData userData, PHPIncludeFileData[] includeFiles) {
		this(name, userData, includeFiles, new PHPClassData[0], new PHPVariablesTypeManager());
	}

	public PHPFileData(String name, UserData userData, PHPIncludeFileData[] includeFiles, PHPClassData[] classes,
			PHPVariablesTypeManager variablesTypeManager) {
		super(name, userData);
		this.includeFiles = includeFiles;
		this.classes = classes;
		this.variablesTypeManager = variablesTypeManager;
	}

	public PHPIncludeFileData[] getIncludeFiles() {
		return includeFiles;
	}

	public PHPClassData[] getClasses() {
		return classes;
	}

	public PHPVariablesTypeManager getVariablesTypeManager() {
		return variablesTypeManager;
	}
}
