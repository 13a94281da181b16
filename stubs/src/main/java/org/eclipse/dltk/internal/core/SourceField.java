/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.dltk.core.IField;

/** A field of the in-memory model. */
public class SourceField extends SourceMember implements IField {
	SourceField(SourceModule module, SourceType parent, String name, int flags, int offset) {
		super(module, parent, name, flags, offset);
	}

	public int getElementType() {
		return FIELD;
	}
}
