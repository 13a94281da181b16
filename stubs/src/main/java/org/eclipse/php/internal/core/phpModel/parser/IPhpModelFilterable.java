/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls. No PHP is parsed: a file's data are its include statements, found by a
 * look at its text.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/** A model whose data offered to a file (code assist) pass a filter. */
public interface IPhpModelFilterable {

	void setFilter(IPhpModelFilter filter);

	PHPFileData getFileData(String fileName);

	interface IPhpModelFilter {
		/** Whether the data may be offered where userObjectData (a file or its path) asks. */
		boolean select(IPhpModelFilterable filterable, CodeData data, Object userObjectData);
	}
}
