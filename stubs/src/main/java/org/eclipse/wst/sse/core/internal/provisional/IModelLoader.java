/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: the maker of
 * the structured models of a content type, registered at org.eclipse.wst.sse.core.modelHandler.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.IDocument;

public interface IModelLoader {

	/**
	 * The model of a file's text.
	 * 
	 * @param document the open document of the file, or null to read the file
	 */
	IStructuredModel createModel(IFile file, IDocument document);
}
