/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional.text;

/**
 * A text region that holds text regions of its own (as a tag holds an embedded script).
 */
public interface ITextRegionContainer extends ITextRegionCollection, ITextRegion {
}
