/*
 * Stand-in for the Dynamic Languages Toolkit (DLTK) script model, which no registry serves: only the
 * members this project calls, on a model that a test or the host builds in memory.
 */
package org.eclipse.dltk.core;

/** A class or interface. */
public interface IType extends IMember {
	IField[] getFields() throws ModelException;

	/** The field of this name (PHP properties are named with their dollar); one that does not exist if none. */
	IField getField(String name);

	IMethod[] getMethods() throws ModelException;

	/** The names of the superclass and of the implemented or extended interfaces. */
	String[] getSuperClasses() throws ModelException;

	/** The script folder that holds the type; null in the in-memory model, which has no folders. */
	default IScriptFolder getScriptFolder() {
		IModelElement folder = getAncestor(IModelElement.SCRIPT_FOLDER);
		return folder instanceof IScriptFolder ? (IScriptFolder) folder : null;
	}
	default String getTypeQualifiedName(String separator) {
		return getElementName();
	}

	default String getTypeQualifiedName() {
		return getElementName();
	}

	default String getFullyQualifiedName(String separator) {
		return getElementName();
	}

	default String getFullyQualifiedName() {
		return getElementName();
	}

	/** The method of this type named so; null for none. */
	default IMethod getMethod(String name) {
		// Null for no match; DLTK's handle-only getMethod returns one that need not exist.
		try {
			for (IMethod m : getMethods())
				if (m.getElementName().equalsIgnoreCase(name))
					return m;
		} catch (ModelException e) {
			// a type that cannot be read has no methods
		}
		return null;
	}

	/** The types of the project that this one extends, directly or not, found by their names. */
	default ITypeHierarchy newSupertypeHierarchy(org.eclipse.core.runtime.IProgressMonitor monitor) throws ModelException {
		java.util.List<IType> all = new java.util.ArrayList<>();
		java.util.Deque<IType> todo = new java.util.ArrayDeque<>(java.util.List.of(this));
		while (!todo.isEmpty()) {
			for (String name : todo.pop().getSuperClasses()) {
				String simple = name.substring(name.lastIndexOf('\\') + 1);
				for (ISourceModule module : getScriptProject().getSourceModules())
					for (IType t : module.getTypes())
						if (t.getElementName().equalsIgnoreCase(simple) && !all.contains(t)) {
							all.add(t);
							todo.push(t);
						}
			}
		}
		// Ignores its argument: any type gets this list.
		return type -> all.toArray(new IType[0]);
	}
}
