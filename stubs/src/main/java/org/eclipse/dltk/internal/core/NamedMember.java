/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.dltk.core.IMember;

/** A member of the model known by its name. */
public abstract class NamedMember extends ModelElement implements IMember {
	protected NamedMember(ModelElement parent, String name) {
		super(parent, name);
	}
}
