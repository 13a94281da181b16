/*
 * Stand-in for the Remote System Explorer (RSE) core, which no registry serves: tells the views that
 * a remote resource (the source) changed; the type says how (RSE's event type numbers).
 */
package org.eclipse.rse.core.events;

import java.util.EventObject;

public class SystemResourceChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int type;
	private final Object parent;

	public SystemResourceChangeEvent(Object source, int type, Object parent) {
		super(source);
		this.type = type;
		this.parent = parent;
	}

	public int getType() {
		return type;
	}

	public Object getParent() {
		return parent;
	}
}
