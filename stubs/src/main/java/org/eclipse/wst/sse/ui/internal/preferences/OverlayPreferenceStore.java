/*
 * Stand-in for WST's overlay of a preference store (org.eclipse.wst.sse.ui), which no registry serves:
 * the store that a preference page's block edits before it is applied.
 */
package org.eclipse.wst.sse.ui.internal.preferences;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Unlike WST's, no IPreferenceStore itself.
 */
public class OverlayPreferenceStore {

	private final IPreferenceStore parent;

	public OverlayPreferenceStore(IPreferenceStore parent) {
		this.parent = parent;
	}

	public IPreferenceStore getParent() {
		return parent;
	}
}
