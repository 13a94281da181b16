/*
 * Stand-in for the PDT PHP document model (org.eclipse.php.core), which no registry serves: only the
 * members this project calls.
 */
package org.eclipse.php.internal.core.documentModel.dom;

import org.eclipse.wst.sse.core.internal.provisional.IndexedRegion;

/** A node of a PHP file's model: a PHP block, or text outside PHP. */
public class ElementImplForPhp implements IndexedRegion {
	private final int startOffset;
	private final boolean phpTag;

	public ElementImplForPhp(int startOffset, boolean phpTag) {
		this.startOffset = startOffset;
		this.phpTag = phpTag;
	}

	public int getStartOffset() {
		return startOffset;
	}

	/** Whether the node is a PHP block. */
	public boolean isPhpTag() {
		return phpTag;
	}
}
