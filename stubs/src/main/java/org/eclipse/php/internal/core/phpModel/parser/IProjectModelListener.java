/*
 * Stand-in for the older PDT PHP model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls. No PHP is parsed: a file's data are its include statements, found by a
 * look at its text.
 */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.IDocument;

/** Told when a file of a project model is added, removed or changed. */
public interface IProjectModelListener {

	void fileAdded(IFile file);

	void fileRemoved(IFile file);

	/** @param document the open document of the file, or null */
	void fileChanged(IFile file, IDocument document);
}
