/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional;

/**
 * An adapter attached to a model node.
 */
public interface INodeAdapter {
}
