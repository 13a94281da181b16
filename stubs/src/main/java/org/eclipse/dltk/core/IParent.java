/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) core, which no registry serves: only the members
 * this project calls.
 */
package org.eclipse.dltk.core;

/** A model element that can have children. */
public interface IParent {
	IModelElement[] getChildren() throws ModelException;

	boolean hasChildren() throws ModelException;
}
