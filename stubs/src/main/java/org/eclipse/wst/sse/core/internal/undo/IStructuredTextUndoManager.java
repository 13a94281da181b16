/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.undo;

/**
 * The undo manager of a structured document; while undo management is disabled, edits make no
 * undo step.
 */
public interface IStructuredTextUndoManager {

	void disableUndoManagement();

	void enableUndoManagement();
}
