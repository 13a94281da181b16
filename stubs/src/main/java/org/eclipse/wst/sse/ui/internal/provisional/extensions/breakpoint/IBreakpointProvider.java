/*
 * Stand-in for the WST Structured Source Editing (SSE) UI, which no registry serves: the type of the
 * breakpoint providers registered at org.eclipse.wst.sse.ui.breakpoint.
 */
package org.eclipse.wst.sse.ui.internal.provisional.extensions.breakpoint;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;

public interface IBreakpointProvider {

	/** Adds a breakpoint at the line (1 is the first) and offset of the editor's document. */
	IStatus addBreakpoint(IDocument document, IEditorInput input, int lineNumber, int offset) throws CoreException;
}
