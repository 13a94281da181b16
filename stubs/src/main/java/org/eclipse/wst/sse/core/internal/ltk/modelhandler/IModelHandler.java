/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.ltk.modelhandler;

import org.eclipse.wst.sse.core.internal.provisional.IModelLoader;

/**
 * The handler of a kind of structured file: gives the loader of its models.
 */
public interface IModelHandler {

	IModelLoader getModelLoader();
}
