/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls. No PHP is parsed: a file's data are its include statements, found by a
 * look at its text.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/** A PHP model: the data of a set of PHP files. */
public interface IPhpModel {

	CodeData[] getFileDatas();

	/** The data of the file with the given workspace path, or null. */
	PHPFileData getFileData(String fileName);
}
