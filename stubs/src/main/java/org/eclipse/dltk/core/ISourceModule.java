/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A source file of the script model. */
public interface ISourceModule extends IModelElement, IOpenable {
	String getSource() throws ModelException;

	IType[] getTypes() throws ModelException;

	/** The types of the module, nested ones included; the model has no nested types. */
	default IType[] getAllTypes() throws ModelException {
		return getTypes();
	}

	/** The innermost member whose source range holds the offset; the module itself if none. */
	IModelElement getElementAt(int offset) throws ModelException;

	default IType getType(String name) {
		try {
			for (IType type : getTypes()) {
				if (type.getElementName().equals(name)) {
					return type;
				}
			}
		} catch (ModelException e) {
		}
		return null;
	}
}
