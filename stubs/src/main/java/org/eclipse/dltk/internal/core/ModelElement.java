/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.internal.core;

import org.eclipse.dltk.core.IModelElement;
import org.eclipse.dltk.core.IOpenable;
import org.eclipse.dltk.core.IScriptProject;

/** Common part of the in-memory model elements, which adapt to their resource. */
public abstract class ModelElement implements IModelElement {
	protected final ModelElement parent;
	protected final String name;

	protected ModelElement(ModelElement parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public String getElementName() {
		return name;
	}

	public IModelElement getParent() {
		return parent;
	}

	public IOpenable getOpenable() {
		return parent == null ? null : parent.getOpenable();
	}

	public IScriptProject getScriptProject() {
		return parent == null ? null : parent.getScriptProject();
	}

	public IModelElement getAncestor(int elementType) {
		IModelElement e = this;
		while (e != null && e.getElementType() != elementType) {
			e = e.getParent();
		}
		return e;
	}

	/**
	 * Always true here, unlike DLTK, which answers false for an element it cannot find.
	 */
	public boolean exists() {
		return true;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : adapter.isInstance(getResource()) ? adapter.cast(getResource()) : null;
	}

	public String toString() {
		return name;
	}
}
