/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.undo;

import org.eclipse.emf.common.command.CommandStack;

/**
 * The undo history of a structured document: recorded changes are commands on its command stack.
 */
public interface IStructuredTextUndoManager {

	void disableUndoManagement();

	void enableUndoManagement();

	/**
	 * Records nothing here, unlike SSE.
	 */
	default void beginRecording(Object requester, String label) {
	}

	default void endRecording(Object requester) {
	}

	default void undo() {
		getCommandStack().undo();
	}

	default void redo() {
		getCommandStack().redo();
	}

	default CommandStack getCommandStack() {
		throw new UnsupportedOperationException();
	}
}
