/*
 * Stand-in for the WST Structured Source Editing (SSE) UI, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.ui.internal.provisional.style;

/**
 * The highlighter that applies line styles to a structured text viewer. With no viewer here, there
 * is nothing to redraw.
 */
public class ReconcilerHighlighter {

	/** Redraws the viewer's styles. */
	public void refreshDisplay() {
	}
}
