/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;

/**
 * Hands out the structured models of open documents.
 */
public interface IModelManager {

	/** The model of the document, to be released with releaseFromRead, or null when it has none. */
	IStructuredModel getModelForRead(IStructuredDocument document);

	/**
	 * The model of the file (of its open document, else of its contents), to be released with
	 * releaseFromRead, or null when it has none; the stand-in reads as it edits.
	 */
	default IStructuredModel getModelForRead(org.eclipse.core.resources.IFile file)
			throws java.io.IOException, org.eclipse.core.runtime.CoreException {
		return getModelForEdit(file);
	}

	/** The shared model of the file for editing, or null when the file has none. */
	default IStructuredModel getModelForEdit(org.eclipse.core.resources.IFile file)
			throws java.io.IOException, org.eclipse.core.runtime.CoreException {
		// Null here unless overridden, unlike SSE, which loads the file's model.
		return null;
	}

	/** The model of a file's open document, to be released with releaseFromRead, or null. */
	default IStructuredModel getExistingModelForRead(org.eclipse.jface.text.IDocument document) {
		return null;
	}

	/** The model of the file that an open editor holds, to be released with releaseFromRead, or null. */
	default IStructuredModel getExistingModelForRead(org.eclipse.core.resources.IFile file) {
		return null;
	}
}
