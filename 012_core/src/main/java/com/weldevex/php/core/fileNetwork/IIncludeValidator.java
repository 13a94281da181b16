package com.weldevex.php.core.fileNetwork;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;

/**
 * Reports the include statements of the file network's files that do not resolve.
 */
public interface IIncludeValidator {

	/**
	 * Told of one include statement of the node's file as it is linked in a project's network.
	 * 
	 * @param valid
	 *            whether the include resolved to a file of the network
	 */
	void validate(String projectName, FileNode node, PHPIncludeFileData includeFileData, boolean valid);

	/**
	 * Brings the reports of the node's file in line with its current include statements.
	 */
	void validateNode(FileNode node);
}
