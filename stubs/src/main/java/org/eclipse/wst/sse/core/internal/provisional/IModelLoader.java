/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Makes the models of a kind of structured file.
 */
public interface IModelLoader {

	/** A new model with no text. */
	IStructuredModel createModel();

	/** Fills the model with the file's text. */
	void load(IFile file, IStructuredModel model) throws IOException, CoreException;
}
