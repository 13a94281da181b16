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

	/**
	 * The elements that the name at the range (the whole word around it) stands for, as a look at the
	 * text tells: the types of the project of that name, else their methods and fields of that name.
	 */
	default IModelElement[] codeSelect(int offset, int length) throws ModelException {
		String source = getSource();
		int start = offset, end = offset + length;
		while (start > 0 && (Character.isJavaIdentifierPart(source.charAt(start - 1)) || source.charAt(start - 1) == '$'))
			start--;
		while (end < source.length() && Character.isJavaIdentifierPart(source.charAt(end)))
			end++;
		String name = source.substring(start, end);
		java.util.List<IModelElement> types = new java.util.ArrayList<IModelElement>();
		java.util.List<IModelElement> members = new java.util.ArrayList<IModelElement>();
		for (ISourceModule module : getScriptProject().getSourceModules())
			for (IType type : module.getTypes()) {
				if (type.getElementName().equalsIgnoreCase(name))
					types.add(type);
				for (IModelElement member : type.getChildren())
					if (member.getElementName().equalsIgnoreCase(name) || member.getElementName().equals("$" + name)) //$NON-NLS-1$
						members.add(member);
			}
		return (types.isEmpty() ? members : types).toArray(new IModelElement[0]);
	}

	/**
	 * Null for no match or a read failure; DLTK's handle-only getType returns a type that need not
	 * exist.
	 */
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
