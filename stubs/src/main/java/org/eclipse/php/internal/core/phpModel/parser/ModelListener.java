/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls. No PHP is parsed: a file's data are its include statements, found by a
 * look at its text.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/** Told of the changes of a user model's file data. */
public interface ModelListener {

	void dataCleared();

	void fileDataAdded(PHPFileData fileData);

	void fileDataChanged(PHPFileData fileData);

	void fileDataRemoved(PHPFileData fileData);
}
