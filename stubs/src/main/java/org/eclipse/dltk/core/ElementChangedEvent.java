/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

import java.util.EventObject;

/** A change of the script model, described by its delta. */
public class ElementChangedEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike DLTK's, this event keeps no event type.
	 */
	public ElementChangedEvent(IModelElementDelta delta) {
		super(delta);
	}

	public IModelElementDelta getDelta() {
		return (IModelElementDelta) getSource();
	}
}
