/*
 * Stand-in for the WST Structured Source Editing (SSE) core, which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.wst.sse.core.internal.provisional.text;

import java.util.Iterator;

/**
 * The text regions of a structured region, in order.
 */
public interface ITextRegionList {

	ITextRegion get(int index);

	int size();

	Iterator<ITextRegion> iterator();
}
